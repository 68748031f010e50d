/*
 * Launch screen that shows a logo, then either goes straight to MainActivity or asks for privacy
 * consent. When the stored PRIVACY_PASS flag is true, it forwards at once. Otherwise it shows a
 * dialog that cannot be cancelled. Declining only shows a toast, so the dialog stays up. Agreeing
 * notifies VivoUnionSDK, stores the flag, opens MainActivity and finishes. The logo is added
 * before the dialog logic runs because every path to MainActivity removes it through hideLogo.
 */
package com.welsatec.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldedex.utils.Constant;
import com.veldedex.utils.SpUtil;
import com.veldedex.utils.ToastHelper;
import com.veldedex.vivoSDK.R;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class PrivacyActivity extends Activity {

    private final static String TAG = "PrivacyActivity";
    /**
     * Set in onCreate before anything else uses it; the dialog, the click handlers and hideLogo
     * all go through this field.
     */
    public PrivacyActivity mActivity;
    private final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Null until showLogo runs; hideLogo sets it back to null, so a second hide does nothing.
     */
    private ImageView logoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, " onCreate");
        super.onCreate(savedInstanceState);

        mActivity = this;
        showLogo();
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        Log.d(TAG, "showPrivacyDialog");
        boolean isPassPrivacy = SpUtil.getInstance().getBoolean(Constant.PRIVACY_PASS, false);
        if (isPassPrivacy) {
            gotoMainActivity();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("温馨提示");
            builder.setMessage(R.string.privacyDesc);
            // Null listeners here; the real handlers are attached to the buttons after show(),
            // which replaces the default click handling that would close the dialog.
            builder.setNegativeButton("不同意", null);
            builder.setPositiveButton("同意", null);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(di -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY));
            // getButton only returns the buttons once the dialog is shown, so the lookups below
            // must come after this call.
            dialog.show();
            Button nb = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nb.setOnClickListener(view -> {
                Log.d(TAG, "onClick: negative");
                ToastHelper.showTextBottom(mActivity, "点击同意才可以继续游戏");
            });
            Button pb = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pb.setOnClickListener(view -> {
                Log.d(TAG, "onClick: positive");
                // The flag is saved before leaving, so the next launch skips the dialog and
                // MainApplication passes privacy to the SDK at start.
                VivoUnionSDK.onPrivacyAgreed(mActivity);
                SpUtil.getInstance().putBoolean(Constant.PRIVACY_PASS, true);
                gotoMainActivity();
                dialog.dismiss();
            });
            // LinkMovementMethod lets any links in the privacyDesc message respond to taps.
            TextView tv = dialog.findViewById(android.R.id.message);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void showLogo() {
        Log.d(TAG, "ShowLogo");
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.TOP;
        flp.topMargin = 0;

        logoView = new ImageView(this);
        logoView.setAdjustViewBounds(true);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no "logo"
        // drawable exists in this package.
        int logoId = getResources().getIdentifier("logo", "drawable", getPackageName());
        logoView.setImageResource(logoId);
        // Added full width and aligned to the top, over the content view.
        mActivity.addContentView(logoView, flp);
    }

    public void hideLogo() {
        Log.d(TAG, "HideLogo");
        // Posting to the main looper lets hideLogo be called from any thread; the removal runs
        // after the current main-thread work.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if (mActivity.logoView != null) {
                ViewGroup parent = (ViewGroup) mActivity.logoView.getParent();
                parent.removeView(mActivity.logoView);
                mActivity.logoView = null;
            }
        });
    }

    private void gotoMainActivity() {
        // finish() closes this screen after MainActivity starts, so Back does not return to the
        // consent screen.
        hideLogo();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
