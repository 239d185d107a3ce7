// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The video plays through when shown: start, show, completion, close. */
public class UnifiedVivoRewardVideoAd {
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * The listener is called at once on the calling thread, where the vivo SDK first fetches the
     * ad over the network.
     */
    public void loadAd() {
        loaded = !TextUtils.isEmpty(adParams.getPositionId());
        if (loaded)
            listener.onAdReady();
        else
            listener.onAdFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, VivoAdError.NO_POSITION_ID_MSG));
    }

    /**
     * The activity is ignored and every callback fires at once, where the vivo SDK shows a video
     * ad on screen.
     */
    public void showAd(Activity activity) {
        if (!loaded) {
            mediaListener.onVideoError(new VivoAdError(VivoAdError.NO_POSITION_ID, "ad not loaded"));
            return;
        }
        loaded = false;
        mediaListener.onVideoStart();
        listener.onAdShow();
        mediaListener.onVideoCompletion();
        listener.onAdClose();
    }
}
