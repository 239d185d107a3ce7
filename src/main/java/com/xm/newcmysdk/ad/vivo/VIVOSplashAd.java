/*
 * Shows a vivo splash ad through ISplashAd, forwarding the SDK's present, failure, dismiss and
 * click events to an AdLifecycle. init only stores the activity, lifecycle and slot id. loadAd
 * does nothing, so showAd both builds the request parameters and starts the load, and the SDK
 * presents the ad itself when it arrives. This adapter never calls adLifecycle.onAdReady.
 */
package com.xm.newcmysdk.ad.vivo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.xm.cmycontrol.adsource.AdLifecycle;
import com.xm.cmycontrol.adsource.ISplashAd;
import com.xm.cmycontrol.utils.AppUtils;
import com.ym.sdk.utils.LogUtil;

/**
 * 类描述：VIVO 开屏广告
 */
public class VIVOSplashAd implements ISplashAd, SplashAdListener {

    private Activity mActivity;
    private String splashId = "";
    private AdLifecycle adLifecycle;
    private VivoSplashAd vivoSplashAd;
    /**
     * 5 * 1000 = 5000, passed to setFetchTimeout on every show.
     */
    private static final int AD_TIME_OUT = 5 * 1000;

    @Override
    public void init(Activity activity, AdLifecycle lifecycle, String id) {
        LogUtil.d("vivoad", "VIVO Splash Id: " + id);
        adLifecycle = lifecycle;
        this.mActivity = activity;
        this.splashId = id;
    }

    /**
     * Empty on purpose; the request is made in showAd.
     */
    @Override
    public void loadAd() {
    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer) {
        LogUtil.d("vivoad", "splash show");
        // Replaces the activity from init, so the app name, version and orientation come from the
        // activity that shows the ad.
        this.mActivity = activity;
        SplashAdParams.Builder adParamsBuilder = new SplashAdParams.Builder(splashId);
        adParamsBuilder.setFetchTimeout(AD_TIME_OUT);
        // 应用名称过长时截断后作为appTitle
        String appName = AppUtils.getAppName(mActivity);
        // Example: an 11-character name keeps its first 4 characters plus "..", while a
        // 5-character name is kept whole.
        if (appName.length() > 5) {
            appName = appName.substring(0, 4) + "..";
        }
        adParamsBuilder.setAppTitle(appName);
        adParamsBuilder.setAppDesc(AppUtils.getAppVersion(mActivity)); // 设置appTitle下面的文字
        // 按Activity请求的屏幕方向选择开屏样式：2 横屏，1 竖屏
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            adParamsBuilder.setSplashOrientation(2);
        } else {
            // Any other requested orientation, including sensor or reverse landscape, ends up here
            // and gets style 1.
            adParamsBuilder.setSplashOrientation(1);
        }
        // A new SDK object on each show, with this object as its listener.
        vivoSplashAd = new VivoSplashAd(mActivity, this, adParamsBuilder.build());
        vivoSplashAd.loadAd();
    }

    @Override
    public void onADPresent() {
        LogUtil.d("vivoad", "splash 广告展示成功");
        adLifecycle.onAdShow(this);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.d("vivoad", "splash 广告加载失败，ErrorMsg: " + adError.getErrorMsg() + "  ErrorCode: " + adError.getErrorCode());
        // Closes the SDK ad before reporting the failure.
        if (vivoSplashAd != null) {
            vivoSplashAd.close();
        }
        // Unlike the other adapters, the error message is passed on without replacing null by "".
        adLifecycle.onAdFailed(this, String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
    }

    @Override
    public void onADDismissed() {
        LogUtil.d("vivoad", "splash 广告关闭！");
        adLifecycle.onAdClose(this);
    }

    @Override
    public void onADClicked() {
        LogUtil.d("vivoad", "splash 广告被点击");
        adLifecycle.onAdClick(this);
    }


    @Override
    public String getPosId() {
        return splashId;
    }

    @Override
    public String getADSourceName() {
        return "v";
    }
}
