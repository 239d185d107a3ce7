/*
 * Adapts a vivo reward video ad to IRewardVideoAd, forwarding SDK events to an AdLifecycle and
 * deciding at close whether the reward is granted. init stores the activity, lifecycle, position
 * id and params builder; loadAd builds a fresh SDK ad with this object as both ad and media
 * listener, and showAd plays it. Two flags carry state between callbacks: isVideoCompletion is set
 * when the video finishes, and isFirst is rearmed when the video starts. Together they make
 * onAdClose call getReward or rewardFailed at most once per playback.
 */
package com.xm.newcmysdk.ad.vivo;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.xm.cmycontrol.adsource.AdLifecycle;
import com.xm.cmycontrol.adsource.IRewardVideoAd;
import com.ym.sdk.utils.LogUtil;

/**
 * 类描述：VIVO 激励视频广告
 */

public class VIVORewardAd implements IRewardVideoAd, UnifiedVivoRewardVideoAdListener, MediaListener {

    private Activity mActivity;
    private String posId = "";
    private AdLifecycle adLifecycle;

    private AdParams.Builder builder;
    private UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd;
    /**
     * Set only by onVideoCompletion, then read and reset in onAdClose.
     */
    private boolean isVideoCompletion = false;
    /**
     * True means the next onAdClose is acted on; onAdClose sets it false and onVideoStart sets it
     * true again.
     */
    private boolean isFirst = true;

    @Override
    public void init(Activity activity, AdLifecycle lifecycle, String posId) {
        LogUtil.d("vivoad", "reward call init, id = " + posId );
        adLifecycle = lifecycle;
        this.mActivity = activity;
        this.posId = posId;
        builder = new AdParams.Builder(posId);
    }

    @Override
    public void loadAd() {
        LogUtil.d("vivoad", "reward call load ad");
        // init must have run first, because the builder is created there; each call replaces any
        // earlier ad instance.
        unifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), this);
        unifiedVivoRewardVideoAd.setMediaListener(this);
        unifiedVivoRewardVideoAd.loadAd();
    }

    @Override
    public void showAd() {
        LogUtil.d("vivoad", "reward call show ad");
        // The field is set by any loadAd, even one still pending or failed, so this branch only
        // catches showAd before any load.
        if (unifiedVivoRewardVideoAd != null) {
            unifiedVivoRewardVideoAd.showAd(mActivity);
        } else {
            LogUtil.d("vivoad", "reward ad not ready");
            adLifecycle.rewardFailed(this);
        }
    }

    @Override
    public void onVideoStart() {
        LogUtil.d("vivoad", "reward onVideoStart");
        // Rearms the close guard for this playback.
        isFirst = true;
        // The show event is reported from video start; the SDK's own onAdShow only logs.
        adLifecycle.onAdShow(this);
    }

    @Override
    public void onVideoPause() {
        LogUtil.d("vivoad", "reward onVideoPause");
    }

    /**
     * 广告视频播放
     */
    @Override
    public void onVideoPlay() {
        LogUtil.d("vivoad", "reward onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError adError) {
        LogUtil.e("vivoad", "reward video show failed, errorMsg = " + adError.getMsg() + ", errorCode: " + adError.getCode());
        String msg = adError.getMsg();
        if (msg == null) {
            msg = "";
        }
        // A playback error is reported both as an ad failure and as a failed reward.
        adLifecycle.onAdFailed(this, String.valueOf(adError.getCode()), msg);
        adLifecycle.rewardFailed(this);
    }

    @Override
    public void onVideoCompletion() {
        LogUtil.d("vivoad", "reward onVideoCompletion");
        isVideoCompletion = true;
    }

    @Override
    public void onAdReady() {
        LogUtil.d("vivoad", "reward onAdReady");
        adLifecycle.onAdReady(this);
    }
    /**
     * 广告发生错误，比如未联网、广告请求失败等信息回调
     * @param adError 错误对象
     */
    @Override
    public void onAdFailed(VivoAdError adError) {
        LogUtil.e("vivoad", "reward load failed, errorMsg = " + adError.getMsg() + ", errorCode: " + adError.getCode());
        String msg = adError.getMsg();
        if (msg == null) {
            msg = "";
        }
        adLifecycle.onAdFailed(this, String.valueOf(adError.getCode()), msg);
    }

    @Override
    public void onAdClick() {
        LogUtil.d("vivoad", "reward onAdClick");
        adLifecycle.onAdClick(this);
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onAdShow() {
        LogUtil.d("vivoad", "reward onAdShow");
    }

    /**
     * 广告关闭回调，只处理一次：视频播放完成则发放奖励，否则奖励失败
     */
    @Override
    public void onAdClose() {
        // If close fires twice after one playback, the first call settles the reward and the
        // second returns here.
        if (!isFirst) {
            return;
        }
        isFirst = false;
        LogUtil.d("vivoad", "reward onAdClose");
        if (isVideoCompletion) {
            // Cleared so a later playback that does not finish cannot inherit this completion and
            // be rewarded.
            isVideoCompletion = false;
            adLifecycle.getReward(this);
        } else {
            adLifecycle.rewardFailed(this);
        }
        // The close is reported only after the reward outcome.
        adLifecycle.onAdClose(this);
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public String getADSourceName() {
        return "v";
    }
}
