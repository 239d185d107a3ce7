/*
 * Contract for an ad component that needs a Context before use.
 */
package com.xm.cmycontrol.connector

import android.content.Context

interface InitAD {
    fun init(context: Context)
}
