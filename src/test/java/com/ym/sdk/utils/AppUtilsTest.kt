/*
 * After YMSDK.init on an activity, AppUtils exposes the package name, app name, version name and
 * version code from the test manifest.
 */
package com.ym.sdk.utils

import android.app.Activity
import com.ym.sdk.YMSDK
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    @Test
    fun appInfoComesFromTheManifest() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // init runs first; AppUtils is read only after it.
        YMSDK.getInstance().init(activity)

        assertEquals("com.xm.cmycontrol", AppUtils.packageName)
        assertEquals("CMYGameDemo", AppUtils.appName)
        assertEquals("1.2.0", AppUtils.versionName)
        assertEquals(3, AppUtils.versionCode)
    }
}
