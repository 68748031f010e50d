// Stand-in for the vivo ad SDK, which is not here: the native ad is the placeholder ad, shown
// once it is attached to the window; destroy() ends it.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends AdView {
    private UnifiedVivoNativeExpressAdListener listener;
    private MediaListener mediaListener;

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context, "关闭");
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        listener = null;
        mediaListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    @Override
    protected void onTap() {
        if (listener != null) {
            listener.onAdClick(this);
        }
    }

    @Override
    protected void onControl() {
        if (listener != null) {
            listener.onAdClose(this);
        }
    }
}
