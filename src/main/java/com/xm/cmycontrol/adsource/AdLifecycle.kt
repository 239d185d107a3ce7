/*
 * Callbacks an ad source sends to the controller it was given in init; BaseAdControl implements
 * all of them.
 */
package com.xm.cmycontrol.adsource

/**
 * 广告源回调给控制器的生命周期
 */
interface AdLifecycle {
    fun onAdReady(adSource: IBaseAd)

    fun onAdFailed(adSource: IBaseAd, code: String, msg: String?)

    fun onAdShow(adSource: IBaseAd)

    fun onAdClick(adSource: IBaseAd)

    fun onAdClose(adSource: IBaseAd)

    fun getReward(adSource: IBaseAd)

    fun rewardFailed(adSource: IBaseAd)
}
