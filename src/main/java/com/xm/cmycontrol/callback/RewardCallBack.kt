package com.xm.cmycontrol.callback

/**
 * 激励视频结果：true 发放奖励，false 奖励失败
 */
fun interface RewardCallBack {
    fun onReward(isReward: Boolean)
}
