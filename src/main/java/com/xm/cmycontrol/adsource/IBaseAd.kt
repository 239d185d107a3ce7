/*
 * Contract for one ad source: init binds it to a controller's AdLifecycle and a placement id
 * before loadAd; the subinterfaces differ only in what showAd needs to draw the ad.
 */
package com.xm.cmycontrol.adsource

import android.app.Activity
import android.view.ViewGroup

/**
 * 一个广告源的一种广告
 */
interface IBaseAd {
    val aDSourceName: String
    val posId: String

    fun init(activity: Activity, lifecycle: AdLifecycle, posId: String)

    fun loadAd()
}

interface INativeAd : IBaseAd {
    fun showAd(viewGroup: ViewGroup)
}

interface IRewardVideoAd : IBaseAd {
    fun showAd()
}

interface ISplashAd : IBaseAd {
    fun showAd(activity: Activity, adContainer: ViewGroup)
}
