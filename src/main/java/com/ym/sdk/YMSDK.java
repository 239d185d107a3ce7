/*
 * Lazily created singleton that remembers the app context and top activity, forwards activity
 * lifecycle calls to one registered callback, and reaches the plugin class named in PLUGIN only
 * through reflection. init calls the plugin's init and then statsInit, both with the activity. Any
 * reflection failure goes to Unity as result code 7 with the exception text.
 */
package com.ym.sdk;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.ym.sdk.listener.BaseActivityCallback;

import java.lang.reflect.Method;

public class YMSDK {
    public static Context mainappref;
    private static final String PLUGIN = "com.xm.smallprogram.SmallProgramSDK";
    private static YMSDK instance;
    private Activity topActivity;
    private BaseActivityCallback activityCallback;

    private YMSDK() {}

    public static YMSDK getInstance() {
        if (instance == null)
            instance = new YMSDK();
        return instance;
    }

    public void init(Activity activity) {
        mainappref = activity.getApplicationContext();
        // getTopActivity returns this activity until init runs again.
        topActivity = activity;
        callPlugin("init", new Class<?>[]{Activity.class}, activity);
        callPlugin("statsInit", new Class<?>[]{Activity.class}, activity);
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void setActivityCallback(BaseActivityCallback callback) {
        this.activityCallback = callback;
    }

    public void onResume() {
        // With no callback registered, lifecycle calls do nothing.
        if (activityCallback != null)
            activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null)
            activityCallback.onPause();
    }

    public void onDestroy() {
        if (activityCallback != null)
            activityCallback.onDestroy();
    }

    public void reportEvent(String eventKind, String eventType, String... eventValue) {
        // eventValue is passed as one String[] argument, matching the String[].class parameter
        // type.
        callPlugin("reportEvent", new Class<?>[]{String.class, String.class, String[].class}, eventKind, eventType, eventValue);
    }

    /**
     * 把结果回传给游戏
     */
    public void onResult(int code, String msg) {
        // Sent as "code|msg" to game object "YMSDK", method onResult, e.g. "7|" followed by the
        // exception text.
        UnityPlayer.UnitySendMessage("YMSDK", "onResult", code + "|" + msg);
    }

    /**
     * 插件的方法不公开，按插件宿主的方式反射调用
     */
    private void callPlugin(String name, Class<?>[] types, Object... args) {
        try {
            Class<?> plugin = Class.forName(PLUGIN);
            // getDeclaredMethod finds a non-public method declared on the class itself, but not an
            // inherited one; setAccessible lets invoke call it.
            Method method = plugin.getDeclaredMethod(name, types);
            method.setAccessible(true);
            // The static getInstance is called with a null receiver, and the method runs on the
            // instance it returns.
            method.invoke(plugin.getMethod("getInstance").invoke(null), args);
        } catch (Exception e) {
            // A missing class or method, or an exception thrown inside the plugin method, all end
            // here as code 7.
            onResult(7, e.toString());
        }
    }
}
