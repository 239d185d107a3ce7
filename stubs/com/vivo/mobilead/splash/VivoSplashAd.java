// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Presents the splash when loaded; keeps the last parameters it was given so they can be read. */
public class VivoSplashAd {
    public static SplashAdParams lastParams;
    private final SplashAdListener listener;
    private final SplashAdParams params;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    /**
     * Answers at once; the real SDK fetches the splash over the network first.
     */
    public void loadAd() {
        lastParams = params;
        if (TextUtils.isEmpty(params.positionId))
            listener.onNoAD(new AdError(VivoAdError.NO_POSITION_ID, VivoAdError.NO_POSITION_ID_MSG));
        else
            listener.onADPresent();
    }

    public void close() {
    }
}
