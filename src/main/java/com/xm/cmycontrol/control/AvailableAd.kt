package com.xm.cmycontrol.control

import com.xm.cmycontrol.adsource.IBaseAd

/**
 * 可用广告，index 为广告源在 adSources 中的位置
 */
data class AvailableAd(val index: Int, val obj: IBaseAd)
