/*
 * Entry point the game calls for ads. init stores the app id, starts the ad SDK and requests
 * per-type ad configuration; on success each recognised ad type gets a controller, built on the
 * main thread and kept in controls under its adType. Each controller receives the activity, an
 * AdHolder and one ad source object for every source named "v", then starts loading. showAd and
 * hideAd look the controller up by type string. The reward callback is held here as well, so
 * controllers built after addRewardCallBack still get it.
 */
package com.xm.cmycontrol

import android.app.Activity
import com.xm.cmycontrol.adsource.IBaseAd
import com.xm.cmycontrol.callback.RewardCallBack
import com.xm.cmycontrol.control.AdHolder
import com.xm.cmycontrol.control.BaseAdControl
import com.xm.cmycontrol.control.Position
import com.xm.cmycontrol.control.RewardAdControl
import com.xm.cmycontrol.control.SplashAdControl
import com.xm.cmycontrol.control.WaterFallNativeAdMultiSizeControl
import com.xm.cmycontrol.utils.UIHandler
import com.xm.newcmysdk.ad.vivo.VIVONativeExpressAd
import com.xm.newcmysdk.ad.vivo.VIVORewardAd
import com.xm.newcmysdk.ad.vivo.VIVOSplashAd
import com.xm.newcmysdk.bean.FusionData
import com.xm.newcmysdk.init.VIVOInit
import com.xm.newcmysdk.model.ModelImpl
import com.xm.newcmysdk.model.OnLoadFusionDataListener
import com.ym.sdk.utils.LogUtil

/**
 * 游戏调用的广告入口
 */
object CMYSDK {
    /**
     * Filled by onPositioning; stays empty until that callback runs.
     */
    private var ydk = ""
    private val appIdParameter = AppIdParameter()
    /**
     * Keyed by adType, so a later controller of the same type replaces the earlier one.
     */
    val controls = HashMap<String, BaseAdControl<*>>()
    /**
     * Kept so createControl can hand it to controllers created after addRewardCallBack was called.
     */
    private var rewardCallBack: RewardCallBack? = null

    class AppIdParameter {
        var vivoAdParameter = ""
    }

    @JvmStatic
    fun getYdk() = ydk

    @JvmStatic
    fun getAppIdParameter() = appIdParameter

    @JvmStatic
    fun init(activity: Activity, appletId: String, vivoAppId: String) {
        appIdParameter.vivoAdParameter = vivoAppId
        VIVOInit().init(activity.application)
        ModelImpl().loadFusionData(activity, appletId, object : OnLoadFusionDataListener {
            override fun onSuccess(dataMap: HashMap<String, FusionData>) {
                // Posted through UIHandler so controller creation and its view work run on the
                // main looper.
                UIHandler.post { createControls(activity, dataMap) }
            }

            override fun onPositioning(code: String) {
                ydk = code
            }

            override fun requestFailed(code: Int, msg: String) {
                LogUtil.e("cmy", "广告参数请求失败 code=$code msg=$msg")
            }
        })
    }

    private fun createControls(activity: Activity, dataMap: HashMap<String, FusionData>) {
        // Scheduling is on for all controllers only when a "cp" entry exists and its loop is
        // exactly "1"; a missing entry gives false.
        val isStartSchedule = dataMap["cp"]?.loop == "1"
        // Keys other than the five listed, "cp" included, create no controller.
        for ((adType, fusionData) in dataMap) {
            when (adType) {
                "nativeL", "nativeM", "nativeS" -> createControl(WaterFallNativeAdMultiSizeControl(adType), activity, fusionData, isStartSchedule) { VIVONativeExpressAd() }
                "reward" -> createControl(RewardAdControl(), activity, fusionData, isStartSchedule) { VIVORewardAd() }
                "splash" -> createControl(SplashAdControl(), activity, fusionData, isStartSchedule) { VIVOSplashAd() }
            }
        }
    }

    /**
     * 广告源 "v" 是 vivo；其他广告源在此没有实现，跳过
     */
    private fun <T : IBaseAd> createControl(
        control: BaseAdControl<T>, activity: Activity, fusionData: FusionData,
        isStartSchedule: Boolean, newVivoAd: () -> T
    ) {
        control.mActivity = activity
        // adHolder must be set here, before createAdContainer reads its position below.
        control.adHolder = AdHolder(fusionData, Position(), isStartSchedule)
        fusionData.adSource.forEachIndexed { index, name ->
            if (name == "v") {
                val adSource = newVivoAd()
                // The placement id comes from the same index as the source name: sources ["x","v"]
                // with parameters ["a","b"] give the "v" source "b"; a shorter parameters list
                // gives "".
                adSource.init(activity, control, fusionData.parameters.getOrElse(index) { "" })
                control.adSources.add(adSource)
            }
        }
        control.createAdContainer(null, control.adHolder.position)
        rewardCallBack?.let { control.addRewardCallBack(it) }
        controls[control.adType] = control
        control.loadAd()
    }

    /**
     * @param adSource 只展示这个广告源，null 时按瀑布流顺序
     */
    @JvmStatic
    @JvmOverloads
    fun showAd(activity: Activity?, adType: String, adPoint: String, adSource: String? = null) {
        val control = controls[adType]
        when {
            // No controller for this type, because config has not arrived or the type was not
            // configured: Unity gets "RR|adType|adPoint".
            control == null -> BaseAdControl.reportToUnity("RR", adType, adPoint)
            adSource == null -> control.showAd(activity, adPoint)
            else -> control.showAd(activity, adPoint, adSource)
        }
    }

    @JvmStatic
    fun hideAd(adType: String) {
        controls[adType]?.hideAd()
    }

    @JvmStatic
    fun addRewardCallBack(callBack: RewardCallBack) {
        rewardCallBack = callBack
        // SplashAdControl ignores the callback; RewardAdControl replaces its stored one.
        controls.values.forEach { it.addRewardCallBack(callBack) }
    }
}
