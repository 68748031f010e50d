// Stand-in for the vivo ad SDK, which is not here: the banner is the placeholder ad; its close
// control takes it off the screen.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdView;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdView.load(params, listener::onAdFailed, () -> listener.onAdReady(new AdView(activity, "关闭") {
            @Override
            protected void onTap() {
                listener.onAdClick();
            }

            @Override
            protected void onControl() {
                removeFromParent();
                listener.onAdClose();
            }
        }));
    }
}
