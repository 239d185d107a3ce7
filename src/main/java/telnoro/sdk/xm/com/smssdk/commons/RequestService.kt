/*
 * Retrofit interface for three POST calls that return RxJava Observables. The two billing calls
 * are form-encoded. getBillingRequest adds every FieldMap entry as an extra form field beside
 * channelCode and sign, and @JvmSuppressWildcards keeps the map's value type as plain Any for
 * Retrofit.
 */
package telnoro.sdk.xm.com.smssdk.commons

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import telnoro.sdk.xm.com.smssdk.bean.BillPowerData
import telnoro.sdk.xm.com.smssdk.bean.ReqData
import telnoro.sdk.xm.com.smssdk.bean.SMSDataBean

interface RequestService {
    //计费请求
    @FormUrlEncoded
    @POST("billingRequest")
    fun getBillingRequest(
        @Field("channelCode") channelCode: String,
        @Field("sign") sign: String,
        @FieldMap fields: Map<String, @JvmSuppressWildcards Any>
    ): Observable<SMSDataBean>

    //计费校验
    @FormUrlEncoded
    @POST("billingConfirmation")
    fun getBillingConfirmation(
        @Field("tradeData") tradeData: String,
        @Field("verifyCode") verifyCode: String,
        @Field("sign") sign: String
    ): Observable<SMSDataBean>

    @POST("billPower")
    fun getBillPower(@Body reqData: ReqData): Observable<BillPowerData>
}
