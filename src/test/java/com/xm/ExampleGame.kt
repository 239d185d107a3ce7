/*
 * Drives one pass through each SDK in order: YMSDK init and resume, then CMYSDK ads once its
 * config has loaded, then a GAME event and a home-key broadcast reported to the game service.
 * Small-program data and a billing request follow. waitFor pumps the main looper between steps so
 * callbacks posted there can run; the reward callback is registered before CMYSDK.init so it is in
 * place for any reward.
 */
package com.xm

import android.app.Activity
import android.content.Intent
import billing.BillingServer
import com.unity3d.player.UnityPlayer
import com.xm.cmycontrol.CMYSDK
import com.xm.smallprograminterface.SmallProgramMain
import com.ym.sdk.YMSDK
import gameservice.GameServiceServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import telnoro.sdk.xm.com.smssdk.model.XmPayNetwork

/**
 * The start: plays the game's part against the replacements in stubs/ and prints what each step gave back.
 * Run it with `mvn -B test -Dtest=ExampleGame`; it is not a test and asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleGame {

    @Test
    fun play() {
        val gameService = GameServiceServer()
        val billing = BillingServer.get()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        YMSDK.getInstance().init(activity)
        YMSDK.getInstance().onResume()
        CMYSDK.addRewardCallBack { println("[example] reward outcome: ${if (it) "reward" else "reward failed"}") }
        CMYSDK.init(activity, "CMY", "vivo-example-app")
        // Showing before the sources report ready would answer RR instead of show, as CMYSDKTest
        // checks.
        waitFor("ads ready") { ShadowLog.getLogsForTag("cmy").count { it.msg.contains("onAdReady") } >= 5 }
        println("[example] ad config: ydk ${CMYSDK.getYdk()}, controls ${CMYSDK.controls.keys.sorted()}")

        // Each ad type is shown in turn and awaited by its show message to UnityPlayer before the
        // next one starts.
        for (adType in listOf("nativeL", "reward", "splash")) {
            CMYSDK.showAd(activity, adType, "example")
            waitFor("$adType shown") { UnityPlayer.sent.any { it.contains("show|$adType") } }
        }
        println("[example] sent to the game: ${UnityPlayer.sent}")

        YMSDK.getInstance().reportEvent("GAME", "GAME", "level|1", "win")
        activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        // The two reports are the GAME event and the home-key press, which counts because onResume
        // ran.
        waitFor("two reports") { gameService.reports.size >= 2 }
        println("[example] reports the game service got: ${gameService.reports}")

        println("[example] XMSDKData: ${SmallProgramMain.getInstance().XMSDKData("CMY", "")}")
        println("[example] game version: ${SmallProgramMain.getInstance().gameVersion}")

        // blockingFirst waits on this thread for the billing answer; billing.calls.last() then
        // holds the request the server received.
        val bill = XmPayNetwork.getBillReq("ch01", "example-sign", mapOf("price" to 600)).blockingFirst()
        println("[example] billing request: $bill (server got: ${billing.calls.last()})")
        gameService.stop()
    }
}
