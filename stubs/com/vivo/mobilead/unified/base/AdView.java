// Stand-in for the vivo ad SDK, which is not here: the placeholder that every ad type shows, an
// amber body with the word 广告 (a tap on it is the ad's click) and one dark control (关闭 or 跳过).
// Also the SDK's delivery of callbacks on the main thread and its check of a load's position id.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class AdView extends FrameLayout {

    public AdView(Context context, String control) {
        super(context);
        TextView body = new TextView(context);
        body.setText("广告");
        body.setTextSize(24);
        body.setTextColor(Color.BLACK);
        body.setBackgroundColor(0xFFFFB300);
        body.setGravity(Gravity.CENTER);
        body.setMinHeight(160);
        body.setOnClickListener(v -> onTap());
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView button = new TextView(context);
        button.setText(control);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF37474F);
        button.setPadding(24, 12, 24, 12);
        button.setOnClickListener(v -> onControl());
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** A tap on the ad. */
    protected void onTap() {
    }

    /** A tap on the control. */
    protected void onControl() {
    }

    public void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Runs the callback on the main thread, as the SDK delivers every callback. */
    public static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A load: fails without a position id, else the ad is ready. Answers on the main thread. */
    public static void load(AdParams params, Consumer<VivoAdError> failed, Runnable ready) {
        onMain(() -> {
            String id = params.getPositionId();
            if (id == null || id.isEmpty()) {
                failed.accept(new VivoAdError(VivoAdError.NO_ID, "empty position id"));
            } else {
                ready.run();
            }
        });
    }

    /** A full-screen ad in a plain dialog: onShow when it shows, onClose after its close control dismissed it. */
    public static void showDialog(Activity activity, Runnable onShow, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new AdView(activity, "关闭") {
            @Override
            protected void onTap() {
                onClick.run();
            }

            @Override
            protected void onControl() {
                dialog.dismiss();
                onClose.run();
            }
        });
        dialog.setCancelable(false);
        dialog.setOnShowListener(d -> onShow.run());
        dialog.show();
    }
}
