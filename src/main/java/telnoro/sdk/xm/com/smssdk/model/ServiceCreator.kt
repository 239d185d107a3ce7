/*
 * Builds Retrofit service proxies. Each create call makes a new OkHttpClient and Retrofit for the
 * given base URL, with Gson conversion and an RxJava2 call adapter so interface methods can return
 * Observable. Nothing is cached, so callers keep the returned service.
 */
package telnoro.sdk.xm.com.smssdk.model

import com.ym.sdk.utils.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCreator {
    /**OKHTTP客户端连接*/
    private fun httpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        // Full request and response bodies are logged only while LogUtil.isDebug is true; both
        // timeouts are 20 seconds.
        logging.level = if (LogUtil.isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE//调试时显示所有的日志
        builder.addInterceptor(logging)
                .connectTimeout(20,TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS)
                .build()
        return builder.build()
    }
    /**Retrofit客户端连接*/
    private fun retrofitCreate(baseUrl: String): Retrofit {
        // Retrofit rejects a base URL that does not end in "/" by throwing
        // IllegalArgumentException.
        return Retrofit.Builder()
                .client(httpClient())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * The reified overload passes T::class.java on, so create<RequestService>(url) needs no class
     * argument.
     */
    inline fun <reified T> create(baseUrl:String): T = create(T::class.java, baseUrl)

    fun <T> create(serviceClass: Class<T>, baseUrl:String): T = retrofitCreate(baseUrl).create(serviceClass)


}
