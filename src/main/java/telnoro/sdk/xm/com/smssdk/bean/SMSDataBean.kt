/*
 * Billing response; its tradeData matches the field that getBillingConfirmation sends.
 */
package telnoro.sdk.xm.com.smssdk.bean

data class SMSDataBean(val code: String?, val message: String?, val tradeData: String?)
