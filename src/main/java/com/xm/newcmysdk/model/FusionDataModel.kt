/*
 * Loads fusion data for an applet id, answering through OnLoadFusionDataListener.
 */
package com.xm.newcmysdk.model

import android.content.Context

interface FusionDataModel {
    fun loadFusionData(context: Context, appletId: String, onLoadFusionDataListener: OnLoadFusionDataListener)
}
