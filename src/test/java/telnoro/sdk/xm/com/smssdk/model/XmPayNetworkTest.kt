/*
 * Tests XmPayNetwork's billing calls against BillingServer, which records each request as text in
 * calls. The billing request and its confirmation carry their fields and both answer code 1,
 * unpaid. Sign and trade data stay out of OkHttp's log, and startCall delivers its answer on the
 * main thread.
 */
package telnoro.sdk.xm.com.smssdk.model

import android.os.Looper
import billing.BillingServer
import com.xm.waitFor
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telnoro.sdk.xm.com.smssdk.bean.BillPowerData
import telnoro.sdk.xm.com.smssdk.bean.ReqData
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class XmPayNetworkTest {
    private val server = BillingServer.get()

    @Test
    fun billingRequestCarriesItsFieldsAndTheConfirmationAnswersUnpaid() {
        // OkHttp logs through java.util.logging here; a release build (LogUtil.isDebug false) logs no trade data
        val logged = ArrayList<String>()
        // The handler collects every message sent to OkHttp's java.util.logging logger for the
        // check at the end.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        })
        // blockingFirst waits on this thread for the first emission.
        val bill = XmPayNetwork.getBillReq("ch01", "s1", mapOf("price" to 600, "item" to "gold")).blockingFirst()
        val request = server.calls.last()
        assertTrue(request, request.startsWith("/hcp-api/charging/billingRequest "))
        assertTrue(request, listOf("channelCode=ch01", "sign=s1", "price=600", "item=gold").all { it in request })
        assertEquals("1 unpaid", "${bill.code} ${bill.message}")

        // The confirmation reuses the tradeData returned by the billing request.
        val confirm = XmPayNetwork.getBillConfirm(bill.tradeData!!, "4321", "s2").blockingFirst()
        assertTrue(listOf("tradeData=${bill.tradeData}", "verifyCode=4321", "sign=s2").all { it in server.calls.last() })
        assertEquals("1 unpaid", "${confirm.code} ${confirm.message}")
        assertEquals(listOf<String>(), logged.filter { "sign=" in it || "tradeData" in it })
    }

    @Test
    fun billPowerSendsItsReqDataAndStartCallDeliversOnTheMainThread() {
        var answer: BillPowerData? = null
        var thread: Thread? = null
        // The subscriber records both the answer and the thread it ran on.
        XmPayNetwork.startCall(XmPayNetwork.getBillPower(ReqData("ch01", "s3"))).subscribe {
            answer = it
            thread = Thread.currentThread()
        }
        // waitFor idles the main looper, which lets the answer posted there be delivered.
        waitFor("bill power answer") { answer != null }
        assertSame(Looper.getMainLooper().thread, thread)
        // getBillPower sends ReqData as a JSON body, recorded after the path.
        assertEquals("/billPower {\"channelCode\":\"ch01\",\"sign\":\"s3\"}", server.calls.last())
        assertEquals("unpaid", answer!!.message)
    }
}
