// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressListener {
    void onAdReady(VivoNativeExpressView adView);

    void onAdFailed(VivoAdError adError);

    void onAdClick(VivoNativeExpressView adView);

    void onAdShow(VivoNativeExpressView adView);

    void onAdClose(VivoNativeExpressView adView);
}
