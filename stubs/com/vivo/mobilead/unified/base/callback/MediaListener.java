// Stand-in for the vivo ad SDK, which is not here.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoPlay();

    void onVideoCached();

    void onVideoCompletion();

    void onVideoError(VivoAdError adError);
}
