/*
 * Listens for the system close-dialogs broadcast and, while SmallProgramSDK.once is false, sends a
 * "homekey"/"background" statistics event for YMSDK's top activity.
 */
package com.xm.smallprogram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xm.smallprograminterface.SmallProgramMain;
import com.ym.sdk.YMSDK;
import com.ym.sdk.utils.LogUtil;

/**
 * home键广播接收者：每次回到前台后只上报一次进后台事件
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "reason" extra "homekey" tells a home press apart from other broadcasts that close
        // dialogs.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && !SmallProgramSDK.once) {
            // Set before reporting, so further home presses send nothing until the flag is
            // cleared.
            SmallProgramSDK.once = true;
            LogUtil.d("smallprogram", "homekey: game goes to background");
            SmallProgramMain.getInstance().statistics(YMSDK.getInstance().getTopActivity(), "GAME", "GAME",
                    "homekey", "background", null, SmallProgramSDK.getInstance());
        }
    }
}
