package com.xm.newcmysdk.model

import android.content.Context
import com.xm.newcmysdk.bean.FusionData
import com.xm.smallprograminterface.SmallProgramMain
import com.xm.smallprograminterface.view.SmallProgramView
import com.ym.sdk.utils.LogUtil

class ModelImpl : FusionDataModel {

    private val dataMap = HashMap<String, FusionData>()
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
                        onLoadFusionDataListener.requestFailed(-1, json)
                    }
                }

            })

    }

    /**
     * 参数数据处理
     */
    private fun dataProcessing(maps: HashMap<Int, HashMap<String, String>>) {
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

                dataMap[item["keyName"]!!] = psData
                cpMode = false
            }

            // 提取Native模板数据部分的参数
            val tt = FusionData(emptyList(), emptyList())
            if (item.containsKey("keyName") && item["keyName"]?.contains("Native") == true) {
                if (item.containsKey("Ads")) {
                    tt.adSource = item["Ads"]!!.split(",")
                }
                if (item.containsKey("PosId")) {
                    tt.parameters = item["PosId"]!!.split(",")
                }
                if (item.containsKey("Mode")) {
                    tt.advertisingModel = item["Mode"]!!
                }

                // 获取vx参数
                if (item.containsKey("vx")) {
                    tt.vx = item["vx"] ?: ""
                }
                // 获取ksx参数
                if (item.containsKey("ksx")) {
                    tt.ksx = item["ksx"] ?: ""
                }
                // 获取xmx参数
                if (item.containsKey("xmx")) {
                    tt.xmx = item["xmx"] ?: ""
                }
                dataMap[item["keyName"]!!] = tt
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
            var jc: FusionData? = null
            val conf = item["v"]?.split(",")
            if (conf != null) {
                jc = FusionData(item["a"]!!.split(","), conf)
            }

            // 获取广告位参数
            if (item.containsKey("parameters") && jc != null) {
                jc.parameters = item["parameters"]!!.split(",")
            }

            // 获取naId
            if (item.containsKey("c") && jc != null) {
                jc.naId = item["c"]
            }
            // 获取广点通ID
            if (item.containsKey("y") && jc != null) {
                jc.gdtId = item["y"]
            }
            // 获取华力ID
            if (item.containsKey("m") && jc != null) {
                jc.hlId = item["m"]
            }
            // 获取快手ID
            if (item.containsKey("ks") && jc != null) {
                jc.ksId = item["ks"]
            }
            // 获取smId
            if (item.containsKey("sm") && jc != null) {
                jc.smId = item["sm"]
            }
            // 获取vivo商店ID
            if (item.containsKey("vivo") && jc != null) {
                jc.vivoId = item["vivo"]
            }
            // 获取小米商店ID
            if (item.containsKey("xm") && jc != null) {
                jc.xiaomiId = item["xm"]
            }
            // 获取oppo商店ID
            if (item.containsKey("o") && jc != null) {
                jc.oppoId = item["o"]
            }
            // 比例模式参数获取
            if (item.containsKey("p")) {
                LogUtil.d("cmydata", "p参数：${item["p"]}")
                jc?.proportionalModeParameters = item["p"]!!.split(",")
            }

            // 获取vx参数
            if (item.containsKey("vx") && jc != null) {
                jc.vx = item["vx"] ?: ""
            }
            // 获取ksx参数
            if (item.containsKey("ksx") && jc != null) {
                jc.ksx = item["ksx"] ?: ""
            }
            // 获取xmx参数
            if (item.containsKey("xmx") && jc != null) {
                jc.xmx = item["xmx"] ?: ""
            }

            if (jc != null && item.containsKey("keyName")) {
                dataMap[item["keyName"]!!] = jc
            }
        }

        dataMap["cp"] = cpData
    }


}
