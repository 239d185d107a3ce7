/*
 * Posts runnables to the main looper, at once or after a delay in milliseconds, so callers on any
 * thread can reach views.
 */
package com.xm.cmycontrol.utils

import android.os.Handler
import android.os.Looper

object UIHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelay(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }
}
