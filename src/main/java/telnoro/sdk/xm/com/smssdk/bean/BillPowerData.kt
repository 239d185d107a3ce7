/*
 * Response holding a nullable code and message; as a data class it compares by value.
 */
package telnoro.sdk.xm.com.smssdk.bean

data class BillPowerData(val code: String?, val message: String?)
