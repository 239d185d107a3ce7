/*
 * Tests VIVONativeExpressAd and VIVOSplashAd on their own. Each source is initialized with the
 * activity, a recording AdLifecycle and a position id, and the tests check the ordered lifecycle
 * calls it makes. Neither CMYSDK nor a server is involved; the main looper is idled where
 * callbacks are posted to it.
 */
package com.xm.newcmysdk.ad.vivo

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import com.vivo.mobilead.unified.base.VivoAdError
import com.xm.cmycontrol.adsource.AdLifecycle
import com.xm.cmycontrol.adsource.IBaseAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VivoAdSourcesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** the lifecycle calls a source made, in order */
    private val calls = ArrayList<String>()
    /**
     * Each callback appends one string, and failures add their code and message, so a whole
     * sequence is compared with one assertEquals.
     */
    private val lifecycle = object : AdLifecycle {
        override fun onAdReady(adSource: IBaseAd) { calls.add("ready") }
        override fun onAdFailed(adSource: IBaseAd, code: String, msg: String?) { calls.add("failed $code $msg") }
        override fun onAdShow(adSource: IBaseAd) { calls.add("show") }
        override fun onAdClick(adSource: IBaseAd) { calls.add("click") }
        override fun onAdClose(adSource: IBaseAd) { calls.add("close") }
        override fun getReward(adSource: IBaseAd) { calls.add("reward") }
        override fun rewardFailed(adSource: IBaseAd) { calls.add("rewardFailed") }
    }

    /**
     * A fresh source per call, so no test shares source state with another.
     */
    private fun source(posId: String) = VIVONativeExpressAd().apply { init(activity, lifecycle, posId) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun emptyPosIdFailsWithTheSdkError() {
        // An empty position id fails with the SDK's own NO_POSITION_ID code and message once the
        // looper has run.
        source("").loadAd()
        idle()
        assertEquals(listOf("failed ${VivoAdError.NO_POSITION_ID} ${VivoAdError.NO_POSITION_ID_MSG}"), calls)
    }

    @Test
    fun showBeforeReadyReportsAdIsNull() {
        // Showing before any load reports code null with message "ad is null" at once, since no
        // idle runs here.
        source("1001").showAd(FrameLayout(activity))
        assertEquals(listOf("failed null ad is null"), calls)
    }

    @Test
    fun shadowCoversTheContainerUntilTheAdIsShownThenClickAndClose() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val ad = source("1001")
        ad.loadAd()
        idle()
        ad.showAd(container)
        // After showAd the container holds the ad plus a covering view; a touch on the cover is
        // consumed, and after idle the cover is gone, leaving the ad alone.
        assertEquals("the ad and the shadow over it", 2, container.childCount)
        assertTrue(container.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
        idle()
        assertEquals(1, container.childCount)
        container.getChildAt(0).performClick()
        // onAdClose is called directly with a null argument to produce the close callback.
        ad.onAdClose(null)
        assertEquals(listOf("ready", "show", "click", "close"), calls)
    }

    @Test
    fun splashWithEmptyPosIdFailsWithTheSdkError() {
        // The splash source fails at show time, without any idle, when its position id is empty.
        VIVOSplashAd().apply { init(activity, lifecycle, "") }.showAd(activity, FrameLayout(activity))
        assertEquals(listOf("failed ${VivoAdError.NO_POSITION_ID} ${VivoAdError.NO_POSITION_ID_MSG}"), calls)
    }
}
