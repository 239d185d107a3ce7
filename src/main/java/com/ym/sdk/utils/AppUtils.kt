/*
 * Reads the host app's package name, label, version name and version code from the PackageManager,
 * using the context in YMSDK.mainappref. Each getter is synchronized on the AppUtils object and
 * queries the package info again on every access, with nothing cached. Exceptions are printed and
 * become null, or 0 for versionCode.
 */
package com.ym.sdk.utils

import android.os.Build
import com.ym.sdk.YMSDK

/**
 * 获取App的名称、包名和版本号
 */
object AppUtils {
    /**
     * 获取应用程序包名
     */

    @get:Synchronized
    val packageName: String?
        get() {
            try {
                return YMSDK.mainappref.packageManager
                    .getPackageInfo(YMSDK.mainappref.packageName, 0).packageName
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

    /**
     * 获取应用程序名称
     */

    @get:Synchronized
    val appName: String?
        get() {
            try {
                val packageManager = YMSDK.mainappref.packageManager
                val packageInfo = packageManager.getPackageInfo(
                    YMSDK.mainappref.packageName, 0
                )
                // labelRes is 0 when the label is a literal string rather than a resource.
                // getString(0) then throws Resources.NotFoundException, which the catch turns into
                // null.
                val labelRes = packageInfo.applicationInfo.labelRes
                return YMSDK.mainappref.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

    /**
     * 获取版本名称
     */

    @get:Synchronized
    val versionName: String?
        get() {
            try {
                return YMSDK.mainappref.packageManager
                    .getPackageInfo(YMSDK.mainappref.packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

    /**
     * 获取版本号
     */

    @get:Synchronized
    val versionCode: Int?
        get() {
            try {
                val packInfo = YMSDK.mainappref.packageManager
                    .getPackageInfo(YMSDK.mainappref.packageName, 0)
                // From Android P the long code is read and cut by toInt(), which keeps only its
                // low 32 bits; older releases use the deprecated int field.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packInfo.longVersionCode.toInt()
                } else {
                    packInfo.versionCode
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }

        }
}
