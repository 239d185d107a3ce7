package com.xm.cmycontrol

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.unity3d.player.UnityPlayer
import com.vivo.mobilead.manager.VivoAdManager
import com.xm.startGame
import com.xm.waitFor
import gameservice.GameServiceServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CMYSDKTest {
    private lateinit var server: GameServiceServer
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server = GameServiceServer()
        activity = startGame()
        CMYSDK.controls.clear()
        UnityPlayer.sent.clear()
    }

    @After
    fun tearDown() = server.stop()

    private fun cmyLog(start: String) = ShadowLog.getLogsForTag("cmy").count { it.msg.startsWith(start) }

    /** CMYSDK.init, then waits until every native source of nativeL and nativeM is ready */
    private fun init(appletId: String) {
        CMYSDK.init(activity, appletId, "vivo-app")
        waitFor("native ads ready") { cmyLog("nativeL onAdReady") == 2 && cmyLog("nativeM onAdReady") == 1 }
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun shownContainers(): List<View> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
    }

    @Test
    fun configGivesEachNativeControlItsSources() {
        init("CMY")
        val nativeL = CMYSDK.controls["nativeL"]!!
        assertEquals(listOf("1001", "1002"), nativeL.adSources.map { it.posId })
        assertEquals(listOf("v", "v"), nativeL.adSources.map { it.aDSourceName })
        assertEquals("30,20", nativeL.adHolder.fusionData.vx)
        assertTrue(nativeL.adHolder.isStartSchedule)
        assertEquals("99", CMYSDK.getYdk())
    }

    @Test
    fun unknownAppletIdIsRetriedAsCMY() {
        init("UNKNOWN")
        assertEquals(listOf("1003"), CMYSDK.controls["nativeM"]!!.adSources.map { it.posId })
        assertEquals("99", CMYSDK.getYdk())
    }

    @Test
    fun positioning403DoesNotReachGetYdk() {
        init("CMY")
        CMYSDK.init(activity, "CLOSED", "vivo-app")
        waitFor("request failed") { cmyLog("广告参数请求失败") == 1 }
        assertEquals("99", CMYSDK.getYdk())
    }

    @Test
    fun vivoAppIdReachesTheVivoInit() {
        VivoAdManager.getInstance().appId = null
        init("CMY")
        assertEquals("vivo-app", VivoAdManager.getInstance().appId)
    }

    @Test
    fun nativeWaterfallShowsTheLowerIndexFirstAndClosesWithTheCloseButton() {
        init("CMY")
        val nativeL = CMYSDK.controls["nativeL"]!!
        CMYSDK.showAd(activity, "nativeL", "p1")
        idle()
        assertSame(nativeL.adSources[0], nativeL.currAdSource)
        val container = shownContainers().single()
        val close = container.findViewById<View>(R.id.fl_close)
        assertEquals(View.GONE, close.visibility)
        idle(1)
        assertEquals(View.VISIBLE, close.visibility)
        assertEquals(listOf("CMYSDK|onAdResult|show|nativeL|p1"), UnityPlayer.sent)

        // closing loads source 0 again: it becomes ready after source 1, and is still shown first
        container.findViewById<View>(R.id.iv_close).performClick()
        waitFor("source 0 loaded again") { cmyLog("nativeL onAdReady") == 3 }
        assertEquals(listOf<View>(), shownContainers())
        assertEquals("CMYSDK|onAdResult|closed|nativeL|p1", UnityPlayer.sent.last())
        CMYSDK.showAd(activity, "nativeL", "p2")
        idle()
        assertSame(nativeL.adSources[0], nativeL.currAdSource)
    }

    @Test
    fun nothingReadyReportsRRAndLoadsAgain() {
        init("CMY")
        CMYSDK.showAd(activity, "nativeM", "p1")
        CMYSDK.showAd(activity, "nativeM", "p2")
        CMYSDK.showAd(activity, "nativeL", "p3", "ks")
        CMYSDK.showAd(activity, "nativeX", "p4")
        assertEquals(listOf("RR|nativeM|p2", "RR|nativeL|p3", "RR|nativeX|p4"),
            UnityPlayer.sent.map { it.removePrefix("CMYSDK|onAdResult|") }.filter { it.startsWith("RR") })
        waitFor("nativeM loaded again") { cmyLog("nativeM onAdReady") == 2 }

        val nativeL = CMYSDK.controls["nativeL"]!!
        CMYSDK.showAd(activity, "nativeL", "p5", "v")
        idle()
        assertSame(nativeL.adSources[0], nativeL.currAdSource)
    }
}
