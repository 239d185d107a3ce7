/*
 * Configuration for one ad type: the source names and their placement ids in matching order, plus
 * many string settings that default to empty and nullable ids that default to null.
 */
package com.xm.newcmysdk.bean

/**
 * 一个广告类型（或公用参数）的配置
 * @param adSource 广告源名称
 * @param parameters 与广告源同序的广告位id
 */
class FusionData(var adSource: List<String>, var parameters: List<String>) {
    var ac = ""
    var adsum = ""
    var advertisingModel = ""
    var vx = ""
    var ksx = ""
    var xmx = ""
    var cp = ""
    var log = ""
    /**
     * CMYSDK reads this field on the "cp" entry; "1" turns scheduling on for every controller.
     */
    var loop = ""
    var unlock = ""
    var reg = ""
    var naId: String? = null
    var gdtId: String? = null
    var hlId: String? = null
    var ksId: String? = null
    var smId: String? = null
    var vivoId: String? = null
    var xiaomiId: String? = null
    var oppoId: String? = null
    var proportionalModeParameters: List<String> = emptyList()

    // 定时重新展示原生广告的秒数，0 不定时
    var time: Int = 0
}
