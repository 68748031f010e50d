// Stand-in for the vivo ad SDK, which is not here.
package com.vivo.mobilead.model;

public class VLocation {
}
