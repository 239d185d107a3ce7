/*
 * Controller for reward videos. loadAd requests every source not already queued, onAdReady queues
 * a source under its list index, and showAd takes the best ready entry, or the named one, and
 * shows it on the main thread. The outcome goes to one RewardCallBack: true on getReward, and
 * false on rewardFailed or when nothing is ready. Closing an ad or finding the queue empty calls
 * loadAd, so sources refill.
 */
package com.xm.cmycontrol.control

import android.app.Activity
import android.view.ViewGroup
import com.xm.cmycontrol.adsource.IBaseAd
import com.xm.cmycontrol.adsource.IRewardVideoAd
import com.xm.cmycontrol.callback.RewardCallBack
import com.xm.cmycontrol.utils.UIHandler
import com.ym.sdk.utils.LogUtil

/**
 * 激励视频：按 adSources 顺序展示已就绪的广告，结果交给 RewardCallBack
 */
class RewardAdControl : BaseAdControl<IRewardVideoAd>() {

    private val availableQueue = AvailableQueue()
    private var rewardCallBack: RewardCallBack? = null

    override fun myAdType(): String {
        return "reward"
    }

    override fun loadAd() {
        adSources.forEachIndexed { index, adSource ->
            if (!availableQueue.contains(AvailableAd(index, adSource))) {
                loadAdSource(this, adSource)
            }
        }
    }

    /**
     * Synchronized on the controller, so adPoint and currAdSource are set by one show at a time.
     */
    @Synchronized
    override fun showAd(activity: Activity?, adPoint: String) {
        showCurrAd(adPoint, availableQueue.poll())
    }

    @Synchronized
    override fun showAd(activity: Activity?, adPoint: String, adSource: String) {
        // Takes the lowest-index ready entry with that source name; other ready ads stay queued.
        showCurrAd(adPoint, availableQueue.pollAvailableAdByName(adSource))
    }

    private fun showCurrAd(adPoint: String, pair: AvailableAd?) {
        this.adPoint = adPoint
        // A null poll and an object that is not a reward ad both fall into the no-ad branch.
        val adSource = pair?.obj as? IRewardVideoAd
        // Nothing ready: report "RR", fail the reward, and reload so a later show can succeed.
        if (adSource == null) {
            LogUtil.d("cmy", "激励视频无可用广告")
            reportToUnity("RR", adType, adPoint)
            rewardCallBack?.onReward(false)
            loadAd()
            return
        }
        this.currAdSource = adSource
        this.currAdSourceName = adSource.aDSourceName
        // The entry has already left the queue, so it is not offered again until onAdReady
        // re-queues it.
        UIHandler.post { adSource.showAd() }
    }

    override fun onAdReady(adSource: IBaseAd) {
        super.onAdReady(adSource)
        // The list position becomes the priority, e.g. the second source is queued with index 1.
        availableQueue.offer(AvailableAd(adSources.indexOf(adSource), adSource))
    }

    override fun getReward(adSource: IBaseAd) {
        super.getReward(adSource)
        rewardCallBack?.onReward(true)
    }

    override fun rewardFailed(adSource: IBaseAd) {
        super.rewardFailed(adSource)
        rewardCallBack?.onReward(false)
    }

    override fun onAdClose(adSource: IBaseAd) {
        super.onAdClose(adSource)
        // Reload after close so the source just shown can become ready again.
        loadAd()
    }

    override fun addRewardCallBack(callBack: RewardCallBack) {
        // Only one callback is kept; a later call replaces it.
        rewardCallBack = callBack
    }

    /**
     * Reward videos need no container, schedule or hide, so these overrides do nothing.
     */
    override fun createAdContainer(parent: ViewGroup?, position: Position?) {
    }

    override fun startSchedule(delay: Int, isClick: Boolean) {
    }

    override fun hideAd() {
    }
}
