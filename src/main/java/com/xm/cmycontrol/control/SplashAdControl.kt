/*
 * Controller for splash ads. Unlike the reward controller, loadAd queues each source right after
 * asking it to load, without waiting for onAdReady, so showAd can pick a source at once. The
 * chosen source is handed the activity's content root and shown on the main thread. A failure or a
 * close calls loadAd, which re-requests only sources no longer in the queue.
 */
package com.xm.cmycontrol.control

import android.app.Activity
import android.view.ViewGroup
import com.xm.cmycontrol.adsource.IBaseAd
import com.xm.cmycontrol.adsource.ISplashAd
import com.xm.cmycontrol.callback.RewardCallBack
import com.xm.cmycontrol.utils.UIHandler
import com.ym.sdk.utils.LogUtil

/**
 * 开屏：开屏广告源在展示时才请求，初始化后即可用；展示在activity的内容视图上
 */
class SplashAdControl : BaseAdControl<ISplashAd>() {

    private val availableQueue = AvailableQueue()

    override fun myAdType(): String {
        return "splash"
    }

    override fun loadAd() {
        adSources.forEachIndexed { index, adSource ->
            val pair = AvailableAd(index, adSource)
            // Entries already present, as judged by contains, are skipped, so repeated loadAd
            // calls add no duplicates.
            if (!availableQueue.contains(pair)) {
                loadAdSource(this, adSource)
                // Queued here rather than in onAdReady, which this controller does not override.
                availableQueue.offer(pair)
            }
        }
    }

    @Synchronized
    override fun showAd(activity: Activity?, adPoint: String) {
        showCurrAd(activity, adPoint, availableQueue.poll())
    }

    @Synchronized
    override fun showAd(activity: Activity?, adPoint: String, adSource: String) {
        showCurrAd(activity, adPoint, availableQueue.pollAvailableAdByName(adSource))
    }

    private fun showCurrAd(activity: Activity?, adPoint: String, pair: AvailableAd?) {
        this.adPoint = adPoint
        val adSource = pair?.obj as? ISplashAd
        // No queued source: report "RR" and refill; no reward callback is involved.
        if (adSource == null) {
            LogUtil.d("cmy", "开屏无可用广告")
            reportToUnity("RR", adType, adPoint)
            loadAd()
            return
        }
        this.currAdSource = adSource
        this.currAdSourceName = adSource.aDSourceName
        // Falls back to the activity stored at creation when the caller passes null.
        val act = activity ?: mActivity!!
        // android.R.id.content is the activity's content root; the source draws the ad into it.
        UIHandler.post { adSource.showAd(act, act.findViewById(android.R.id.content)) }
    }

    override fun onAdFailed(adSource: IBaseAd, code: String, msg: String?) {
        super.onAdFailed(adSource, code, msg)
        // A source still in the queue is skipped, so only sources already taken out are requested
        // again.
        loadAd()
    }

    override fun onAdClose(adSource: IBaseAd) {
        super.onAdClose(adSource)
        loadAd()
    }

    /**
     * Splash ads carry no reward and need no container, schedule or hide, so these overrides are
     * empty.
     */
    override fun addRewardCallBack(callBack: RewardCallBack) {
    }

    override fun createAdContainer(parent: ViewGroup?, position: Position?) {
    }

    override fun startSchedule(delay: Int, isClick: Boolean) {
    }

    override fun hideAd() {
    }
}
