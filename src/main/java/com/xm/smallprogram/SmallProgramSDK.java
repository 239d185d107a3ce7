/*
 * Connects the host game SDK to the small-program statistics layer. init stores the activity and
 * installs YMSDK activity callbacks. reportEvent forwards events that carry two values to
 * SmallProgramMain.statistics, using the current top activity. The callbacks register a receiver
 * for ACTION_CLOSE_SYSTEM_DIALOGS on resume and unregister it on pause, so the receiver is
 * registered only while the activity is resumed. The receiver is held in a static field, so at
 * most one is registered at a time.
 */
package com.xm.smallprogram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xm.smallprograminterface.SmallProgramMain;
import com.xm.smallprograminterface.view.StatisticalReturnView;
import com.ym.sdk.YMSDK;
import com.ym.sdk.listener.BaseActivityCallback;
import com.ym.sdk.utils.LogUtil;

public class SmallProgramSDK implements StatisticalReturnView {
    public Activity actcontext;
    private static SmallProgramSDK instance;

    private SmallProgramSDK() {}

    public static SmallProgramSDK getInstance() {
        if (instance == null)
            instance = new SmallProgramSDK();
        return instance;
    }

    /**
     * actcontext is set before cbsetup because the callbacks installed there read it when they
     * fire.
     */
    void init(Activity activity) {
        this.actcontext = activity;
        cbsetup();
    }

    void statsInit(Activity activity) {
        LogUtil.d("smallprogram", "stats call init1");
    }

    /**
     * Only calls with at least two values are forwarded, and values after the second are ignored;
     * the jump indexes and the listener are passed as null. GAME-kind events also need the type
     * GAME or countly, and every '|' in their two values becomes '!', so "a|b" is sent as "a!b".
     * Other kinds pass their values unchanged.
     */
    void reportEvent(String eventKind, String eventType, String... eventValue) {
        LogUtil.d("smallprogram", "reportEvent: eventKind: " + eventKind + " eventType:" + eventType + " eventValue:" + eventValue);
        if ("GAME".equals(eventKind)) {
            if (("GAME".equals(eventType) || "countly".equals(eventType)) && eventValue.length >= 2) {
                String eventV1 = eventValue[0];
                String eventV2 = eventValue[1];
                // A null or empty value skips the replacement and is passed through as it is.
                if (eventV1 != null && !"".equals(eventV1)) {
                    if (eventV1.contains("|")) {
                        eventV1 = eventV1.replaceAll("\\|", "!");
                    }
                }
                if (eventV2 != null && !"".equals(eventV2)) {
                    if (eventV2.contains("|")) {
                        eventV2 = eventV2.replaceAll("\\|", "!");
                    }
                }
                SmallProgramMain.getInstance().statistics(YMSDK.getInstance().getTopActivity(), eventKind, eventType, eventV1, eventV2, null, null);
            }
        } else {
            if (eventValue.length >= 2) {
                SmallProgramMain.getInstance().statistics(YMSDK.getInstance().getTopActivity(), eventKind, eventType, eventValue[0], eventValue[1], null, null);
                LogUtil.d("smallprogram", "reportEvent: eventKind: " + eventKind + " eventType:" + eventType + " eventValue:" + eventValue[0] + eventValue[1]);
            }
        }
    }

    /**
     * If installing the callback throws, the message is reported through YMSDK.onResult with code
     * 7 instead of propagating out of init.
     */
    private void cbsetup() {
        try {
            YMSDK.getInstance().setActivityCallback(new BaseActivityCallback() {
                @Override
                public void onPause() {
                    // Unregisters on pause and registers again on resume, both against the
                    // activity stored by init.
                    unregisterHomeKeyReceiver(actcontext);
                }

                @Override
                public void onDestroy() {
                }

                @Override
                public void onResume() {
                    registerHomeKeyReceiver(actcontext);
                }
            });
        } catch (Exception e) {
            YMSDK.getInstance().onResult(7, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Public static flag, set back to false each time a new receiver is registered.
     */
    public static boolean once = false;

    //    小程序的进后台处理
    // 注册home键广播接收者
    private static HomeWatcherReceiver mHomeKeyReceiver = null;

    /**
     * 注册home键广播接收者
     */
    private static void registerHomeKeyReceiver(Context context) {
        // The null check means repeated resumes register only one receiver. Unregistering resets
        // the field to null, so the next resume registers again.
        if (mHomeKeyReceiver == null) {
            LogUtil.d("smallprogram", "registerHomeKeyReceiver");
            mHomeKeyReceiver = new HomeWatcherReceiver();
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(mHomeKeyReceiver, homeFilter);
            once = false;
        }
    }

    /**
     * 注销home键广播接收者
     */
    private static void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            LogUtil.d("smallprogram", "unregisterHomeKeyReceiver");
            // This is the same context used for registration; unregistering from a different
            // context makes Android throw IllegalArgumentException.
            context.unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }

    /**
     * Both statistics results are ignored here; reportEvent passes null as the listener in any
     * case.
     */
    @Override
    public void onSuccessStatistical(String msg) {

    }

    @Override
    public void onErrorStatistical(String msg) {

    }
}
