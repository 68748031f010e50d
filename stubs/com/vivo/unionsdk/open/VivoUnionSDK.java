// Stand-in for the vivo union (account) SDK, which is not here: it keeps the privacy flag, signs in
// a local guest account, has no real-name service (this is not a vivo phone) and asks before exit.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /** Real-name status for a phone without vivo's services. */
    private static final int NOT_VIVO_PHONE = 5;
    private static boolean passPrivacy;
    private static VivoAccountCallback accountCallback;

    public static void initSdk(Context context, String appKey, boolean debug, VivoConfigInfo configInfo) {
        passPrivacy = configInfo.passPrivacy;
        Log.d(TAG, "initSdk " + appKey + " passPrivacy=" + passPrivacy);
    }

    public static void onPrivacyAgreed(Activity activity) {
        passPrivacy = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        Log.d(TAG, "login as guest, passPrivacy=" + passPrivacy);
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogin("guest-" + activity.getPackageName(), "", "guest");
        }
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoFailed();
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        callback.onRealNameStatus(NOT_VIVO_PHONE);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("取消", (d, w) -> callback.onExitCancel())
                .setCancelable(false)
                .show());
    }
}
