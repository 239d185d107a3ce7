/*
 * Exposes the billing calls as RxJava Observables over two Retrofit services: one for billing
 * request and confirmation, and one for the power query. Both are built when XmPayNetwork is first
 * accessed, each from a system property with a built-in fallback URL. Callers pass an Observable
 * through startCall before subscribing, so network work runs on the io scheduler and results
 * arrive on the Android main thread.
 */
package telnoro.sdk.xm.com.smssdk.model

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import telnoro.sdk.xm.com.smssdk.bean.BillPowerData
import telnoro.sdk.xm.com.smssdk.bean.ReqData
import telnoro.sdk.xm.com.smssdk.bean.SMSDataBean
import telnoro.sdk.xm.com.smssdk.commons.RequestService

object XmPayNetwork {
    //网络请求服务
    private val billReqService = ServiceCreator.create<RequestService>(System.getProperty("xm.pay.url", "https://api.payservice.example/hcp-api/charging/"))


    private val billReqPower = ServiceCreator.create<RequestService>(System.getProperty("xm.pay.power.url", "http://203.0.113.10:22118/"))


    // 计费请求
    fun getBillReq(channelCode:String,sign: String , fields: Map<String,Any>): Observable<SMSDataBean> {
        // Retrofit's RxJava2 Observables are cold, so no request is sent until something
        // subscribes.
        return  billReqService.getBillingRequest(channelCode,sign,fields)
    }
    //计费校验
    fun getBillConfirm(tradeData: String,verifyCode:String,sign: String): Observable<SMSDataBean> {
        return  billReqService.getBillingConfirmation(tradeData,verifyCode,sign)
    }

    fun getBillPower(reqPowerBody:ReqData):Observable<BillPowerData>{
        return billReqPower.getBillPower(reqPowerBody)
    }
    //网络流启动
    fun <T> startCall(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
