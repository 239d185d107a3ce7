/*
 * Outcomes of the config request: the per-type data map, a positioning code, or a failure code
 * with a message.
 */
package com.xm.newcmysdk.model

import com.xm.newcmysdk.bean.FusionData

interface OnLoadFusionDataListener {
    fun onSuccess(dataMap: HashMap<String, FusionData>)

    fun onPositioning(code: String)

    fun requestFailed(code: Int, msg: String)
}
