/*
 * Runs one native ad slot fed by several ad sources. loadAd requests every source whose pair is
 * not already queued, onAdReady adds each ready source to availableQueue, and showAd takes one out
 * (the first, or one by name) and draws it into the container that createAdContainer builds. Where
 * the container and close button sit depends on the source name ("v", "ks", "o", "xm") and on the
 * size type given to the constructor ("nativeL", "nativeM", "nativeS"). Closing, hiding with views
 * present, or clicking clears the container, loads all sources again and may restart the timed
 * refresh. View changes are posted through UIHandler.
 */
package com.xm.cmycontrol.control

import android.app.Activity
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.xm.cmycontrol.CMYSDK
import com.xm.cmycontrol.R
import com.xm.cmycontrol.adsource.IBaseAd
import com.xm.cmycontrol.adsource.INativeAd
import com.xm.cmycontrol.callback.RewardCallBack
import com.xm.cmycontrol.time.NativeThread
import com.xm.cmycontrol.time.ScheduledManager
import com.xm.cmycontrol.utils.AppUtils
import com.xm.cmycontrol.utils.UIHandler
import com.xm.cmycontrol.utils.getPx
import com.ym.sdk.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WaterFallNativeAdMultiSizeControl(private val adTypeNative: String) : BaseAdControl<INativeAd>() {

    private var ivClose: ImageView? = null
    private var flClose: FrameLayout? = null
    private var adContainer: ViewGroup? = null
    private var containerView: View? = null
    /**
     * Holds AvailableAd pairs of a source's index in adSources and the source itself; onAdReady
     * fills it and the showAd methods drain it.
     */
    private val availableQueue = AvailableQueue()


    override fun myAdType(): String {
        return adTypeNative
    }
    override fun loadAd() {
        // The delay for "o" runs inside this loop, so every source after an "o" source in
        // adSources is also started one second later; each request then runs in its own child
        // coroutine.
        GlobalScope.launch(Dispatchers.Default) {
            adSources.forEachIndexed { index, adSource ->
                val pair = AvailableAd(index, adSource)
                // Skips any source whose pair equals one already queued, so a ready ad that is
                // waiting is not requested again.
                if (!availableQueue.contains(pair)) {
                    // "o" sources are requested with a one second delay
                    if (adSource.aDSourceName == "o") {
                        LogUtil.d("cmy","delay loadAd source:"+adSource.aDSourceName)
                        delay(1000)
                    }
                    launch { loadAdSource(this@WaterFallNativeAdMultiSizeControl, adSource) }
                }
            }
        }
    }

    @Synchronized
    override fun showAd(activity: Activity?, adPoint: String) {
        // On an empty queue nothing is shown: "RR" is reported to Unity and all sources are loaded
        // again.
        if (this.availableQueue.peek()!=null){
            this.adPoint = adPoint
            val pair = availableQueue.peek()
            LogUtil.d("cmy", "可用广告队列广告展示showAd:"+pair?.obj)
            // poll removes the pair, so each ready ad is shown at most once and the next call
            // takes the next queued one.
            val adSource = availableQueue.poll()?.obj
            (adSource as? INativeAd)?.let {
                showCurrAd(activity, it)
            }
        }else{
            LogUtil.d("cmy", "可用广告队列广告展示showAd KEY_NAME_ERROR")
            reportToUnity("RR", adType, adPoint)
            loadAd()
        }
    }

    @Synchronized
    override fun showAd(activity: Activity?, adPoint: String, adSource: String) {
        // Same flow as the other showAd, but only a queued ad from the named source is taken; if
        // none is ready the call reports "RR" and reloads, even when other sources are ready.
        if (this.availableQueue.peekAvailableAdByName(adSource)!=null){
        LogUtil.d("cmy", "可用广告队列广告展示showAd adSource")
        this.adPoint = adPoint
        val pair = availableQueue.pollAvailableAdByName(adSource)
        (pair?.obj as? INativeAd)?.let {
            showCurrAd(activity, it)
        }
        }else{
            LogUtil.d("cmy", "可用广告队列广告展示showAd adSource KEY_NAME_ERROR")
            reportToUnity("RR", adType, adPoint)
            loadAd()
        }
    }

    private fun showCurrAd(activity: Activity?, adSource: INativeAd) {
        // The current source is set before posting, because showAdContainer, showCloseView and the
        // close button read it.
        this.currAdSource = adSource
        this.currAdSourceName = adSource.aDSourceName
        UIHandler.post {
            // Inside the post the order matters: a changed activity first rebuilds the container,
            // then layout is set, old ad views are cleared, the container is shown, and only then
            // does the source draw into it. adContainer!! throws if no container was ever created.
            changeActivity(activity)
            showAdContainer(activity)
            adContainer?.removeAllViews()
            setAdContainerVisible()
            adSource.showAd(adContainer!!)
        }
    }

    private fun showAdContainer(activity: Activity?) {
        when (currAdSourceName) {
            "v", "ks" -> {
                val lp = RelativeLayout.LayoutParams(adContainer?.layoutParams)
                lp.width = 300.getPx().toInt()
                when (adTypeNative) {
                    "nativeL" -> {
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                        // An empty listener makes the dimmed full-screen backdrop clickable, so
                        // taps on it are consumed instead of reaching views behind.
                        containerView?.setOnClickListener{}
                        containerView?.setBackgroundColor(Color.parseColor("#4D111111"))
                    }
                    "nativeM" -> {
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    "nativeS" -> {
                        // The top margin is 90% of the real screen height; with a 2400 px screen
                        // it is 2160, so the ad sits near the bottom edge.
                        val metrics = DisplayMetrics()
                        activity?.display?.getRealMetrics(metrics)
                        val screenHeight = metrics.heightPixels
                        lp.topMargin = (screenHeight * 0.9).toInt()
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                }
                LogUtil.d("cmy", "showAdContainer 配置快手/vivo 自渲染布局")
                // Returns before assigning layout params when no container exists; the params
                // built above are then dropped.
                adContainer?:return
                adContainer!!.layoutParams = lp
            }
            "o", "xm" -> {
                val lp = RelativeLayout.LayoutParams(adContainer?.layoutParams)
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                if (adTypeNative == "nativeL") {
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    containerView?.setOnClickListener{}
                    containerView?.setBackgroundColor(Color.parseColor("#4D111111"))
                    LogUtil.d("cmy", "showAdContainer 配置oppo/xiaomi L自渲染布局")
                } else {
                    // "nativeM" and "nativeS" from these sources both sit at the parent's bottom
                    // with full width.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                adContainer?.layoutParams = lp
            }

        }
    }


    override fun createAdContainer(parent: ViewGroup?, position: Position?) {
        // Nothing is built when position is null; the parent argument is unused and the view is
        // made from mActivity, which must be set.
        position?.run {
            containerView = AppUtils.newMultiSizeNativeView(mActivity!!, marginLeft, marginTop, marginRight, marginBottom)
            adContainer = containerView?.findViewById<ViewGroup>(R.id.native_ad_container_multi_size)
            ivClose = containerView?.findViewById(R.id.iv_close)
            flClose = containerView?.findViewById(R.id.fl_close)
            if (LogUtil.isDebug) {
                flClose?.setBackgroundColor(Color.parseColor("#4DFFF3B6"))
                ivClose?.setBackgroundColor(Color.parseColor("#A12E28"))
            }
            ivClose?.setOnClickListener {
                // The close button ends the current ad through onAdClose; currAdSource!! throws if
                // it is pressed before any ad was shown.
                onAdClose(currAdSource!!)
            }
        }
    }

    override fun startSchedule(delay: Int, isClick: Boolean) {
        // Both parameters are ignored; a refresh time of zero or less turns timed reloading off.
        val time = adHolder.fusionData.time
        if (time <= 0) {
            return
        }
        if (adHolder.isStartSchedule) {
            // 定时请求
            ScheduledManager.scheduleNative(NativeThread(), time)
        }
    }

    override fun hideAd() {
        //只有真正展示了原生广告才看
        if (adContainer?.childCount == 0) {
            return
        }
        closeAd()
    }

    private fun closeAd() {
        // Hides first, then loads all sources again and reschedules, so the next showAd can find
        // fresh ads.
        hideAdContainer()
        loadAd()
        startSchedule(adHolder.fusionData.time, adHolder.isStartSchedule)
    }

    private fun showCloseView() {
        val ivLp = ivClose?.layoutParams
        val lp = RelativeLayout.LayoutParams(flClose?.layoutParams)
        // Sizes come as "frame,icon" strings per source; for "30,20" the close frame becomes
        // 30.getPx() square and the icon 20.getPx() square. The default of zeros, or any zero,
        // keeps the current sizes.
        val x = arrayListOf("0", "0", "0")
        when (currAdSourceName) {
            "v" -> {
                x.clear()
                x.addAll(adHolder.fusionData.vx.split(","))
            }
            "ks" -> {
                x.clear()
                x.addAll(adHolder.fusionData.ksx.split(","))
            }
            "o","xm" -> {
                x.clear()
                x.addAll(adHolder.fusionData.xmx.split(","))
            }

        }
        // A non-numeric size throws NumberFormatException, which skips the placement rules below;
        // whatever was set before the throw is still applied.
        try {
            if (x.size > 1 && x[0] != "0" && x[1] != "0") {
                lp.width = Integer.parseInt(x[0]).getPx().toInt()
                lp.height = Integer.parseInt(x[0]).getPx().toInt()
                ivLp?.run {
                    width = Integer.parseInt(x[1]).getPx().toInt()
                    height = Integer.parseInt(x[1]).getPx().toInt()
                }
            }

            if (currAdSourceName == "xm"||currAdSourceName== "o") {
                when (adType) {
                    "nativeL" -> {
                        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.native_ad_container_multi_size)
                        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                        lp.marginEnd = 14.getPx().toInt()
                        lp.topMargin = 4.getPx().toInt()
                    }
                    "nativeM" -> {
                        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.native_ad_container_multi_size)
                        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                        lp.marginEnd = 29.getPx().toInt()
                        lp.topMargin = 34.getPx().toInt()
                    }
                    "nativeS" -> {
                        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.native_ad_container_multi_size)
                        lp.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }
            } else {
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.native_ad_container_multi_size)
                lp.addRule(RelativeLayout.ALIGN_END, R.id.native_ad_container_multi_size)
            }

        } catch (_: NumberFormatException) {

        }
        // The close button is placed and shown one second after the ad is displayed.
        UIHandler.postDelay({
            flClose?.layoutParams = lp
            ivClose?.layoutParams = ivLp
            flClose?.visibility = View.VISIBLE
        }, 1000L)
    }

    override fun onAdReady(adSource: IBaseAd) {
        super.onAdReady(adSource)
        // The index is the source's position in adSources, used together with the source to form
        // the queued pair.
        val index = adSources.indexOf(adSource)
        val pair = AvailableAd(index, adSource)
        availableQueue.offer(pair)
    }

    override fun onAdShow(adSource: IBaseAd) {
        super.onAdShow(adSource)
        // For "v" sources the close button is left out unless CMYSDK.getYdk() returns "99".
        if (adSource.aDSourceName == "v" && CMYSDK.getYdk() != "99") {
            return
        }
        // The close view is placed only once the source has actually added views to the container.
        if (adContainer?.childCount?:0 > 0) {
            showCloseView()
        }
    }

    override fun onAdClose(adSource: IBaseAd) {
        super.onAdClose(adSource)
        closeAd()
    }

    override fun onAdClick(adSource: IBaseAd) {
        super.onAdClick(adSource)
        //只有真正展示了原生广告才看
        if (adContainer?.childCount == 0) {
            return
        }
        closeAd()
        reportToUnity("closed", adTypeNative, adPoint)
    }

    /**
     * Native ads give no reward, so the callback is not kept.
     */
    override fun addRewardCallBack(callBack: RewardCallBack) {

    }
    private fun changeActivity(activity: Activity?) {
        // Only a different, non-null activity triggers a rebuild; the old view is removed and a
        // new container is made in the new activity from the stored position.
        if (activity!=null&&mActivity!=activity){
            LogUtil.d("cmy","native change activity")
            removeAdContainer()
            mActivity = activity
            createAdContainer(null,adHolder.position)
        }
    }
    private fun removeAdContainer() {
        val parent = containerView?.parent
        // The view is hidden at once, but removal from its parent is posted to the UI thread.
        containerView?.visibility = View.GONE
        parent?.run {
            UIHandler.post {
                (parent as ViewGroup).removeView(containerView)
            }
        }
    }

    private fun setAdContainerVisible() {
        // The showing state is updated right away, while the visibility change waits for the UI
        // thread.
        setShowNative(true)
        UIHandler.post{
            containerView?.visibility = View.VISIBLE
            adContainer?.visibility = View.VISIBLE
        }
    }

    private fun hideAdContainer() {
        setShowNative(false)
        UIHandler.post{
            adContainer?.setBackgroundColor(Color.TRANSPARENT)
            adContainer?.removeAllViews()
            // The close frame is hidden together with the outer view only when that view is
            // visible; the ad views are cleared in every case.
            if (containerView?.visibility == View.VISIBLE) {
                containerView?.visibility = View.GONE
                flClose?.visibility = View.GONE
            }
        }

    }


}
