/*
 * Wraps a priority queue of ready ads; every method synchronizes on the instance, so controller
 * threads and callbacks share it.
 */
package com.xm.cmycontrol.control

import java.util.PriorityQueue

/**
 * 已就绪广告的队列，adSources 中位置靠前的优先
 */
class AvailableQueue {
    /**
     * Lower index comes out first: entries with index 2 and 0 are polled as 0, then 2.
     */
    private val queue = PriorityQueue<AvailableAd>(compareBy { it.index })

    @Synchronized
    fun offer(ad: AvailableAd) = queue.offer(ad)

    @Synchronized
    fun peek(): AvailableAd? = queue.peek()

    @Synchronized
    fun poll(): AvailableAd? = queue.poll()

    @Synchronized
    fun contains(ad: AvailableAd) = queue.contains(ad)

    /**
     * Scans every entry and returns the lowest-index ready ad with that source name, or null if
     * none.
     */
    @Synchronized
    fun peekAvailableAdByName(name: String): AvailableAd? =
        queue.filter { it.obj.aDSourceName == name }.minByOrNull { it.index }

    @Synchronized
    fun pollAvailableAdByName(name: String): AvailableAd? =
        peekAvailableAdByName(name)?.also { queue.remove(it) }
}
