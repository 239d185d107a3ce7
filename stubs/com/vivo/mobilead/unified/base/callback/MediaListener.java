// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoPlay();

    void onVideoError(VivoAdError adError);

    void onVideoCompletion();
}
