/*
 * Loads ad and app configuration for an applet id through SmallProgramMain and hands it to a
 * listener as a map from key names to FusionData. loadFusionData registers a SmallProgramView
 * callback. When rows arrive, dataProcessing turns each row of string pairs into FusionData
 * entries in the shared dataMap, and onSuccess then receives that same map. A failure for a
 * missing id triggers one retry with the id "CMY", and the isRequestFailed flag limits this to
 * once per instance.
 */
package com.xm.newcmysdk.model

import android.content.Context
import com.xm.newcmysdk.bean.FusionData
import com.xm.smallprograminterface.SmallProgramMain
import com.xm.smallprograminterface.view.SmallProgramView
import com.ym.sdk.utils.LogUtil

class ModelImpl : FusionDataModel {

    /**
     * Reused across loads: entries are added or overwritten but never removed, and listeners
     * receive this live map itself.
     */
    private val dataMap = HashMap<String, FusionData>()
    /**
     * Starts true and is only ever set false, so the fallback retry in requestFailed happens at
     * most once for this object.
     */
    private var isRequestFailed = true

    override fun loadFusionData(
        context: Context,
        appletId: String,
        onLoadFusionDataListener: OnLoadFusionDataListener
    ) {
        SmallProgramMain.getInstance().init(
            context,
            appletId,
            false,
            object : SmallProgramView() {

                /**
                 * 返回序列化数据
                 */
                override fun addSmallProgram(
                    data: HashMap<Int, HashMap<String, String>>?,
                    keys: ArrayList<Int>?,
                    selectedKey: Int
                ) {
                    // Null or empty data still reports success, with dataMap as an earlier load
                    // left it, or empty on the first load.
                    if (data != null && data.size > 0) {
                        LogUtil.d("cmydata", "参数校验 before ：$data")
                        dataProcessing(data)
                        LogUtil.d("cmydata", "参数校验 after ：$dataMap")
                        onLoadFusionDataListener.onSuccess(dataMap)
                    } else {
                        onLoadFusionDataListener.onSuccess(dataMap)
                    }
                }

                /**
                 * 返回定位信息
                 */
                override fun onPositioning(code: String?) {
                    // A null code or the code "403" is dropped; every other code is forwarded
                    // unchanged.
                    if (code != null && code != "403") {
                        onLoadFusionDataListener.onPositioning(code)
                    }
                }

                override fun requestFailed(json: String?) {
                    super.requestFailed(json)
                    // 缺少对应ID时改用默认ID重新请求一次
                    if (json!!.contains("缺少对应ID") && isRequestFailed) {
                        isRequestFailed = false
                        loadFusionData(context, "CMY", onLoadFusionDataListener)
                    } else {
                        // The listener gets code -1 with the raw json text.
                        onLoadFusionDataListener.requestFailed(-1, json)
                    }
                }

            })

    }

    /**
     * 参数数据处理
     */
    private fun dataProcessing(maps: HashMap<Int, HashMap<String, String>>) {
        // A row may write dataMap under its keyName up to three times, in this order: a ps entry,
        // a Native entry, then an ad-type entry. Each later write replaces the earlier one, so a
        // row with keyName "NativeBanner" and a v field ends up stored as its ad-type entry.
        // cpMode makes only the first ps row count, in HashMap iteration order, which HashMap does
        // not define.
        var cpMode = true
        // 公用参数的信息类
        val cpData = FusionData(emptyList(), emptyList())
        for (item in maps.values) {
            // ps 参数获取，只处理第一个
            if (cpMode && item.containsKey("keyName") && item["keyName"] == "ps") {
                val psData = FusionData(emptyList(), emptyList())

                // 获取优化参数ac
                if (item.containsKey("ac")) {
                    psData.ac = item["ac"].toString()
                }
                // 获取adsum参数
                if (item.containsKey("adsum")) {
                    psData.adsum = item["adsum"].toString()
                }

                // keyName is "ps" here, so this writes dataMap["ps"]; clearing cpMode skips any
                // further ps rows.
                dataMap[item["keyName"]!!] = psData
                cpMode = false
            }

            // 提取Native模板数据部分的参数
            val nativeData = FusionData(emptyList(), emptyList())
            // Matches any keyName containing "Native" anywhere, case-sensitively: "BannerNative"
            // as well as "NativeAd".
            if (item.containsKey("keyName") && item["keyName"]?.contains("Native") == true) {
                if (item.containsKey("Ads")) {
                    // A comma list becomes a string list: "a,b" gives ["a","b"], and an empty
                    // value gives [""].
                    nativeData.adSource = item["Ads"]!!.split(",")
                }
                if (item.containsKey("PosId")) {
                    nativeData.parameters = item["PosId"]!!.split(",")
                }
                if (item.containsKey("Mode")) {
                    nativeData.advertisingModel = item["Mode"]!!
                }

                // 获取vx参数
                if (item.containsKey("vx")) {
                    nativeData.vx = item["vx"] ?: ""
                }
                // 获取ksx参数
                if (item.containsKey("ksx")) {
                    nativeData.ksx = item["ksx"] ?: ""
                }
                // 获取xmx参数
                if (item.containsKey("xmx")) {
                    nativeData.xmx = item["xmx"] ?: ""
                }
                dataMap[item["keyName"]!!] = nativeData
            }

            // 公用数据获取
            if (item.containsKey("cp")) {
                cpData.cp = item["cp"].toString()
            }
            // 判断是否需要打印日志
            if (item.containsKey("log")) {
                cpData.log = item["log"].toString()
            }
            // 判断是否需要启用循环
            if (item.containsKey("loop")) {
                cpData.loop = item["loop"].toString()
            }
            // 获取unlock参数
            if (item.containsKey("unlock")) {
                cpData.unlock = item["unlock"].toString()
            }
            // 获取reg参数
            if (item.containsKey("reg")) {
                cpData.reg = item["reg"].toString()
            }


            // 将各模板参数存储
            var adTypeData: FusionData? = null
            // An ad-type entry exists only for rows with v. For example, v="1,2" with a="x,y"
            // gives FusionData(["x","y"], ["1","2"]). Such a row must also carry a, since
            // item["a"]!! throws otherwise.
            val conf = item["v"]?.split(",")
            if (conf != null) {
                adTypeData = FusionData(item["a"]!!.split(","), conf)
            }

            // 获取广告位参数
            if (item.containsKey("parameters") && adTypeData != null) {
                adTypeData.parameters = item["parameters"]!!.split(",")
            }

            // 获取naId
            if (item.containsKey("c") && adTypeData != null) {
                adTypeData.naId = item["c"]
            }
            // 获取广点通ID
            if (item.containsKey("y") && adTypeData != null) {
                adTypeData.gdtId = item["y"]
            }
            // 获取华力ID
            if (item.containsKey("m") && adTypeData != null) {
                adTypeData.hlId = item["m"]
            }
            // 获取快手ID
            if (item.containsKey("ks") && adTypeData != null) {
                adTypeData.ksId = item["ks"]
            }
            // 获取smId
            if (item.containsKey("sm") && adTypeData != null) {
                adTypeData.smId = item["sm"]
            }
            // 获取vivo商店ID
            if (item.containsKey("vivo") && adTypeData != null) {
                adTypeData.vivoId = item["vivo"]
            }
            // 获取小米商店ID
            if (item.containsKey("xm") && adTypeData != null) {
                adTypeData.xiaomiId = item["xm"]
            }
            // 获取oppo商店ID
            if (item.containsKey("o") && adTypeData != null) {
                adTypeData.oppoId = item["o"]
            }
            // 比例模式参数获取
            if (item.containsKey("p")) {
                // The p value is logged even for rows without v, but the safe call then skips the
                // assignment.
                LogUtil.d("cmydata", "p参数：${item["p"]}")
                adTypeData?.proportionalModeParameters = item["p"]!!.split(",")
            }

            // 获取vx参数
            if (item.containsKey("vx") && adTypeData != null) {
                adTypeData.vx = item["vx"] ?: ""
            }
            // 获取ksx参数
            if (item.containsKey("ksx") && adTypeData != null) {
                adTypeData.ksx = item["ksx"] ?: ""
            }
            // 获取xmx参数
            if (item.containsKey("xmx") && adTypeData != null) {
                adTypeData.xmx = item["xmx"] ?: ""
            }

            // A row with v but no keyName builds adTypeData and then discards it.
            if (adTypeData != null && item.containsKey("keyName")) {
                dataMap[item["keyName"]!!] = adTypeData
            }
        }

        // Written after the loop on every call. It replaces any row keyed "cp" and holds defaults
        // if no row had those fields.
        dataMap["cp"] = cpData
    }


}
