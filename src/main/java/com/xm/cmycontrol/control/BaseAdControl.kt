/*
 * Shared base for per-type ad controllers. It holds the ordered ad sources, the config holder and
 * the current show point, and it receives every source's lifecycle callbacks. The default
 * callbacks only log, except onAdShow and onAdClose, which send "show" and "closed" to Unity
 * tagged with the current adType and adPoint. Subclasses override callbacks to queue ready ads and
 * to reload.
 */
package com.xm.cmycontrol.control

import android.app.Activity
import android.view.ViewGroup
import com.unity3d.player.UnityPlayer
import com.xm.cmycontrol.adsource.AdLifecycle
import com.xm.cmycontrol.adsource.IBaseAd
import com.xm.cmycontrol.callback.RewardCallBack
import com.ym.sdk.utils.LogUtil

/**
 * 一种广告类型的控制器：持有它的广告源，接收广告源的生命周期回调
 */
abstract class BaseAdControl<T : IBaseAd> : AdLifecycle {
    /**
     * A source's position in this list becomes its priority in the subclasses' AvailableQueue.
     */
    val adSources = ArrayList<T>()
    /**
     * Set by CMYSDK.createControl before createAdContainer and loadAd; reading it earlier throws.
     */
    lateinit var adHolder: AdHolder
    var mActivity: Activity? = null
    /**
     * Written by each show request and read by onAdShow and onAdClose, so results carry the latest
     * point.
     */
    var adPoint = ""
    /**
     * Recomputed from myAdType on every read.
     */
    val adType: String
        get() = myAdType()
    var currAdSource: IBaseAd? = null
    var currAdSourceName = ""
    /**
     * Can only change through setShowNative, which also updates lastNative.
     */
    var isShowNative = false
        private set

    abstract fun myAdType(): String

    abstract fun loadAd()

    abstract fun showAd(activity: Activity?, adPoint: String)

    abstract fun showAd(activity: Activity?, adPoint: String, adSource: String)

    abstract fun createAdContainer(parent: ViewGroup?, position: Position?)

    abstract fun startSchedule(delay: Int, isClick: Boolean)

    abstract fun hideAd()

    abstract fun addRewardCallBack(callBack: RewardCallBack)

    fun loadAdSource(control: BaseAdControl<*>, adSource: IBaseAd) {
        LogUtil.d("cmy", "${control.adType} loadAdSource: ${adSource.aDSourceName} ${adSource.posId}")
        adSource.loadAd()
    }

    override fun onAdReady(adSource: IBaseAd) {
        LogUtil.d("cmy", "$adType onAdReady: ${adSource.aDSourceName}")
    }

    override fun onAdFailed(adSource: IBaseAd, code: String, msg: String?) {
        LogUtil.e("cmy", "$adType onAdFailed: ${adSource.aDSourceName} code=$code msg=$msg")
    }

    override fun onAdShow(adSource: IBaseAd) {
        reportToUnity("show", adType, adPoint)
    }

    override fun onAdClick(adSource: IBaseAd) {
        LogUtil.d("cmy", "$adType onAdClick: ${adSource.aDSourceName}")
    }

    override fun onAdClose(adSource: IBaseAd) {
        reportToUnity("closed", adType, adPoint)
    }

    override fun getReward(adSource: IBaseAd) {
        LogUtil.d("cmy", "$adType getReward: ${adSource.aDSourceName}")
    }

    override fun rewardFailed(adSource: IBaseAd) {
        LogUtil.d("cmy", "$adType rewardFailed: ${adSource.aDSourceName}")
    }

    /**
     * Showing records this controller as lastNative for NativeThread; hiding leaves lastNative
     * unchanged.
     */
    fun setShowNative(isShow: Boolean) {
        isShowNative = isShow
        if (isShow) {
            lastNative = this
        }
    }

    companion object {
        // 最后展示的原生广告控制器，定时任务再次展示它
        var lastNative: BaseAdControl<*>? = null

        /**
         * Message format is state|adType|adPoint, e.g. "show|reward|level1", sent to the game
         * object "CMYSDK", method onAdResult.
         */
        fun reportToUnity(state: String, adType: String, adPoint: String) {
            UnityPlayer.UnitySendMessage("CMYSDK", "onAdResult", "$state|$adType|$adPoint")
        }
    }
}
