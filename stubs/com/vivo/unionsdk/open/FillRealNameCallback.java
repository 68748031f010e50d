// Stand-in for the vivo union (account) SDK, which is not here.
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
