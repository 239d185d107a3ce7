package com.xm.cmycontrol.utils

import android.content.res.Resources

/**
 * dp 转 px
 */
fun Int.getPx(): Float = this * Resources.getSystem().displayMetrics.density
