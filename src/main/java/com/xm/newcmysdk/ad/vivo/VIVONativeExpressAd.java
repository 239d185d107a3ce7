/*
 * Wraps a vivo native express ad behind INativeAd and forwards the SDK's callbacks to an
 * AdLifecycle. init stores the activity, lifecycle and position id and prepares a params builder,
 * so it must run before loadAd. loadAd creates the SDK ad on the UI thread with this object as its
 * listener. The SDK hands the view back through onAdReady, which keeps it in
 * mVivoNativeExpressView and registers this object for video callbacks. showAd attaches that view
 * to the caller's container, and onAdClose destroys it and clears the field, so another successful
 * load is needed before the next show.
 */
package com.xm.newcmysdk.ad.vivo;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.xm.cmycontrol.adsource.AdLifecycle;
import com.xm.cmycontrol.adsource.INativeAd;
import com.ym.sdk.utils.LogUtil;

public class VIVONativeExpressAd implements INativeAd, UnifiedVivoNativeExpressListener, MediaListener {
    private Activity mActivity;
    private String posId = "";
    private AdLifecycle adLifecycle;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private AdParams.Builder builder;
    private VivoNativeExpressView mVivoNativeExpressView;
    /**
     * Container from the latest showAd, kept so onAdShow can remove the shadow from the same
     * container it was added to.
     */
    private ViewGroup adContainer;

    @Override
    public void init(Activity activity, AdLifecycle lifecycle, String posId) {
        LogUtil.d("vivoad", "native call init, id = " + posId );
        adLifecycle = lifecycle;
        this.mActivity = activity;
        this.posId = posId;
        // Built once per init and reused by every loadAd, so these settings apply to each request
        // until init runs again.
        builder = new AdParams.Builder(posId);
        builder.setVideoPolicy(1);
        builder.setNativeExpressWidth(300);
    }

    @Override
    public void loadAd() {
        LogUtil.d("vivoad", "native call load ad");
        // Creation and the load request always run on the activity's UI thread, so loadAd may be
        // called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each load replaces the previous SDK instance; results come back through this
                // object's listener methods.
                nativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), VIVONativeExpressAd.this);
                nativeExpressAd.loadAd();
            }
        });
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        LogUtil.d("vivoad", "native call show ad");
        adContainer = viewGroup;
        // Only a view delivered by onAdReady and not yet closed can be shown; otherwise the
        // failure is reported with code "null".
        if (mVivoNativeExpressView != null) {
            // An Android view can have only one parent and addView throws if it already has one,
            // so a second showAd moves the same ad into the new container.
            ViewParent viewParent = mVivoNativeExpressView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mVivoNativeExpressView);
            }
            viewGroup.addView(mVivoNativeExpressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // The shadow added here is removed in onAdShow once the SDK reports the ad as
            // displayed.
            ShadowManager.getInstance().showNativeShadow(mActivity, viewGroup);
        } else {
            adLifecycle.onAdFailed(this, "null", "ad is null");
        }
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public void onAdReady(final VivoNativeExpressView adView) {
        LogUtil.d("vivoad", "native onAdReady");
        // A null view is reported as a failure rather than as ready, so showAd never sees a stale
        // null marked ready.
        if (adView != null) {
            mVivoNativeExpressView = adView;
            // 设置MediaListener以接收视频播放回调
            mVivoNativeExpressView.setMediaListener(this);
            adLifecycle.onAdReady(this);
        } else {
            adLifecycle.onAdFailed(this, "null", "ad is null");
        }
    }

    /**
     * 广告发生错误，比如未联网、广告请求失败等信息回调
     * @param adError 错误对象
     */
    @Override
    public void onAdFailed(VivoAdError adError) {
        LogUtil.e("vivoad", "native load failed, errorMsg = " + adError.getMsg() + ", errorCode: " + adError.getCode());
        String msg = adError.getMsg();
        // A null SDK message becomes "" so the lifecycle never receives a null message.
        if (msg == null) {
            msg = "";
        }
        adLifecycle.onAdFailed(this, String.valueOf(adError.getCode()), msg);
    }

    @Override
    public void onAdClick(VivoNativeExpressView adView) {
        LogUtil.d("vivoad", "native onAdClick");
        adLifecycle.onAdClick(this);
    }

    /**
     * 广告展示回调
     * @param adView 广告对象
     */
    @Override
    public void onAdShow(VivoNativeExpressView adView) {
        LogUtil.d("vivoad", "native onAdShow");
        adLifecycle.onAdShow(this);
        // Uses the container stored by the latest showAd.
        ShadowManager.getInstance().removeNativeShadow(adContainer);
    }

    /**
     * 广告关闭回调，回收广告对象
     * @param adView 广告对象
     */
    @Override
    public void onAdClose(VivoNativeExpressView adView) {
        LogUtil.d("vivoad", "native onAdClose");
        adLifecycle.onAdClose(this);
        // Destroying and clearing the view here makes a later showAd report "ad is null" until
        // another load succeeds.
        if (mVivoNativeExpressView != null) {
            mVivoNativeExpressView.destroy();
            mVivoNativeExpressView = null;
        }
    }

    /**
     * 广告视频开始播放
     */
    @Override
    public void onVideoStart() {
        LogUtil.d("vivoad", "native onVideoStart");
    }

    /**
     * 广告视频暂停
     */
    @Override
    public void onVideoPause() {
        LogUtil.d("vivoad", "native onVideoPause");
    }

    /**
     * 广告视频播放
     */
    @Override
    public void onVideoPlay() {
        LogUtil.d("vivoad", "native onVideoPlay");
    }

    /**
     * 广告视频播放错误回调
     * @param adError 错误对象
     */
    @Override
    public void onVideoError(VivoAdError adError) {
        LogUtil.e("vivoad", "native show failed, errorMsg = " + adError.getMsg() + ", errorCode: " + adError.getCode());
        String msg = adError.getMsg();
        if (msg == null) {
            msg = "";
        }
        // Playback errors go through the same onAdFailed as load errors, with the numeric code
        // converted to a decimal string.
        adLifecycle.onAdFailed(this, String.valueOf(adError.getCode()), msg);
    }

    /**
     * 广告视频播放完成
     */
    @Override
    public void onVideoCompletion() {
        LogUtil.d("vivoad", "native onVideoCompletion");
    }

    @Override
    public String getADSourceName() {
        return "v";
    }
}
