/*
 * Preference key names; PRIVACY_PASS records whether privacy terms were accepted.
 */
package com.veldedex.utils;

public class Constant {
    public static final String PRIVACY_PASS = "privacyPass";
    public static final String FIRST_LOGIN = "firstLogin";
}
