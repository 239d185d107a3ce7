/*
 * Keeps at most one pending native task on the main looper: scheduling removes the previous task
 * before posting the new one.
 */
package com.xm.cmycontrol.time

import android.os.Handler
import android.os.Looper

/**
 * 定时任务：只保留一个待执行的原生广告任务，新任务替换旧任务
 */
object ScheduledManager {
    private val handler = Handler(Looper.getMainLooper())
    private var nativeTask: Runnable? = null

    fun scheduleNative(task: Runnable, seconds: Int) {
        nativeTask?.let { handler.removeCallbacks(it) }
        nativeTask = task
        // Seconds are turned into milliseconds, e.g. 30 gives 30000.
        handler.postDelayed(task, seconds * 1000L)
    }
}
