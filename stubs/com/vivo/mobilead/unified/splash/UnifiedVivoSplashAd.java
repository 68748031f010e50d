// Stand-in for the vivo ad SDK, which is not here: the splash is the placeholder ad with a skip
// control; once made visible it shows for SHOW_MILLIS, then its time is over.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdView;

public class UnifiedVivoSplashAd {
    static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        timeOver = listener::onAdTimeOver;
    }

    public void loadAd() {
        // Unlike the real SDK, no ad is fetched over the network; a non-empty position id alone
        // makes the placeholder ready.
        AdView.load(params, listener::onAdFailed, () -> listener.onAdReady(new AdView(activity, "跳过") {
            @Override
            public void setVisibility(int visibility) {
                boolean shows = visibility == VISIBLE && getVisibility() != VISIBLE;
                super.setVisibility(visibility);
                if (shows) {
                    listener.onAdShow();
                    handler.postDelayed(timeOver, SHOW_MILLIS);
                }
            }

            @Override
            protected void onTap() {
                listener.onAdClick();
            }

            @Override
            protected void onControl() {
                destroy();
                listener.onAdSkip();
            }
        }));
    }

    public void destroy() {
        handler.removeCallbacks(timeOver);
    }
}
