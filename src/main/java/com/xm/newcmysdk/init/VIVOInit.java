/*
 * Initializes the vivo ad SDK as an InitAD step: it logs the configured vivo ad id, passes that id
 * to VivoAdManager, and ties the SDK's own logging to LogUtil.isDebug.
 */
package com.xm.newcmysdk.init;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.xm.cmycontrol.CMYSDK;
import com.xm.cmycontrol.connector.InitAD;
import com.ym.sdk.utils.LogUtil;

public class VIVOInit implements InitAD {
    @Override
    public void init(Context context) {
        LogUtil.d("vivoad","vivo 广告初始化 id:" + CMYSDK.getAppIdParameter().getVivoAdParameter());
        // The context must be an Application, or this cast throws ClassCastException.
        VivoAdManager.getInstance().init((Application) context, CMYSDK.getAppIdParameter().getVivoAdParameter());
        VOpenLog.setEnableLog(LogUtil.isDebug);

    }
}
