/*
 * Android helpers that add the multi-size native layout over an activity's content and read the
 * app's label and version name.
 */
package com.xm.cmycontrol.utils

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.xm.cmycontrol.R

object AppUtils {

    /**
     * 在activity的内容上层加入多尺寸原生广告布局
     */
    fun newMultiSizeNativeView(activity: Activity, left: Int, top: Int, right: Int, bottom: Int): View {
        // Inflated without a parent; the layout params below set its size instead.
        val view = LayoutInflater.from(activity).inflate(R.layout.cmy_native_multi_size, null)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Margins are in pixels and shrink the full-screen frame, e.g. bottom 200 stops the layout
        // 200 pixels above the bottom edge.
        lp.setMargins(left, top, right, bottom)
        activity.addContentView(view, lp)
        return view
    }

    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
