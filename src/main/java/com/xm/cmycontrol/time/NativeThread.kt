/*
 * Shows lastNative again with its stored activity and ad point when run, unless it is already
 * showing.
 */
package com.xm.cmycontrol.time

import com.xm.cmycontrol.control.BaseAdControl

/**
 * 再次展示最后展示过的原生广告
 */
class NativeThread : Runnable {
    override fun run() {
        BaseAdControl.lastNative?.run {
            if (!isShowNative) {
                showAd(mActivity, adPoint)
            }
        }
    }
}
