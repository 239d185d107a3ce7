package com.xm

import android.app.Activity
import android.os.Looper
import com.ym.sdk.YMSDK
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** runs the main looper until the condition holds (10 s at most) */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Runs pending main-looper work each pass, so callbacks posted from other threads are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // A short pause lets background threads progress between passes, and the 10 s limit stops
        // a hang.
        Thread.sleep(20)
    }
}

/** the game's start: an activity and YMSDK.init on it */
fun startGame(): Activity {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    YMSDK.getInstance().init(activity)
    return activity
}
