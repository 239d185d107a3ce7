// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    /**
     * The view is delivered at once, with no network fetch as in the vivo SDK.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(adParams.getPositionId()))
            listener.onAdFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, VivoAdError.NO_POSITION_ID_MSG));
        else
            listener.onAdReady(new VivoNativeExpressView(activity, listener));
    }
}
