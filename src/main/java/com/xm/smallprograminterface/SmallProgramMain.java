/*
 * Public facade over WXDataSDK. init and statistics are forwarded to it, but statistics first runs
 * the event through a static list of ISmallFiltration hooks. Any hook that returns true drops the
 * event before it reaches the network layer. Hooks are shared by all callers, kept without
 * duplicates and checked in insertion order. The remaining methods delegate to WXDataSDK or
 * PhoneParameter.
 */
package com.xm.smallprograminterface;

import android.app.Activity;
import android.content.Context;

import com.xm.smallprograminterface.model.PhoneParameter;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;

import java.util.ArrayList;
import java.util.HashMap;

public class SmallProgramMain {
    /**
     * Created eagerly when the class loads, so getInstance returns the same object every time.
     */
    private static SmallProgramMain smallProgramMain = new SmallProgramMain();

    private SmallProgramMain() {
    }

    public static SmallProgramMain getInstance() {
        return smallProgramMain;
    }

    /**
     * @param context      上下文对象
     * @param gamesId      sdk初始化时给出的gameId
     * @param islog        是否需要log调试
     * @param smallProgramView 小程序数据监听
     */
    public void init(Context context, String gamesId, boolean islog, SmallProgramView smallProgramView) {
        WXDataSDK.getInstance().init(context, gamesId, islog, smallProgramView);
    }

    /**
     * @param activity                      activity对象
     * @param eventKind                     事件类型
     * @param eventId                       事件id
     * @param eventValue1                   事件参数1
     * @param eventValue2                   事件参数2
     * @param smallProgramJumpValueKeyIndex 需要传递数据的小程序位置
     * @param smallProgramJumpView          统计回传监听
     */
    public void statistics(Activity activity, String eventKind, String eventId, String eventValue1,
                           String eventValue2, ArrayList<Integer> smallProgramJumpValueKeyIndex,
                           StatisticalReturnView smallProgramJumpView) {

        // Stops at the first filter that returns true. With no filters registered, every event
        // goes through. Arguments map in order onto type_key, type_value, event_key and
        // event_value.
        for (ISmallFiltration filtration : FILTRATIONS)
            if (filtration.filter(eventKind, eventId, eventValue1, eventValue2))
                return;

        WXDataSDK.getInstance().statistics(activity, eventKind, eventId, eventValue1, eventValue2,
                smallProgramJumpValueKeyIndex, smallProgramJumpView);
    }

    /*--------------------------------------回传机制------------------------------------------*/

    private static final ArrayList<ISmallFiltration> FILTRATIONS = new ArrayList<>();

    public interface ISmallFiltration {

        /**
         * @return true 过滤
         */
        boolean filter(String type_key, String type_value, String event_key, String event_value);

    }

    /**
     * contains compares with equals, so adding an equal filter a second time keeps just one entry.
     */
    public void addFiltration(ISmallFiltration filtration) {
        if (!FILTRATIONS.contains(filtration))
            FILTRATIONS.add(filtration);
    }

    public void removeFiltration(ISmallFiltration filtration) {
        // Removes the first equal entry; does nothing if the filter was never added.
        FILTRATIONS.remove(filtration);
    }

    /*---------------------------------回传机制(结束)-------------------------------------------*/

    /**
     * @param gameId   游戏id
     * @param verCheck 版本号(作废)
     * @return 小程序Map
     */
    @Deprecated
    public HashMap<String, String> XMSDKData(String gameId, String verCheck) {
        // In WXDataSDK this call replaces the shared presenter with one built from gameId and
        // verCheck, so later statistics calls use that presenter.
        return WXDataSDK.getInstance().XMSDKData(gameId, verCheck);
    }

    /**
     * @return 获取游戏版本号
     */
    public String getGameVersion() {
        return PhoneParameter.getInstance().getGameVersion();
    }

    public void stmLog() {
        WXDataSDK.getInstance().stmLog();
    }

    public void newReport() {
    }



}
