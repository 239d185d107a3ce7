// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onADPresent();

    void onNoAD(AdError adError);

    void onADDismissed();

    void onADClicked();
}
