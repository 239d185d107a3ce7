/*
 * Channel code and signature sent as the request body of getBillPower.
 */
package telnoro.sdk.xm.com.smssdk.bean

data class ReqData(val channelCode: String, val sign: String)
