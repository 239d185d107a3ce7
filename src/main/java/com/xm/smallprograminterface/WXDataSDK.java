/*
 * Holds one SmallProgramPresenter and routes loading, statistics, data queries and log calls to
 * it. init wraps the caller's SmallProgramView in an anonymous view that relays addSmallProgram,
 * requestFailed and onPositioning to it. XMSDKData and stmLog each replace the shared presenter
 * with a new PresenterImpl. Any later init or statistics call then goes to that new presenter.
 */
package com.xm.smallprograminterface;

import android.app.Activity;
import android.content.Context;

import com.xm.smallprograminterface.presenter.PresenterImpl;
import com.xm.smallprograminterface.presenter.SmallProgramPresenter;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;

import java.util.ArrayList;
import java.util.HashMap;

public class WXDataSDK {

    private static WXDataSDK wxDataSDK = new WXDataSDK();
    private SmallProgramPresenter smallProgramPresenter;

    private WXDataSDK(){
        smallProgramPresenter = new PresenterImpl();
    }

    public static WXDataSDK getInstance(){
        return wxDataSDK;
    }

     /**
      * Package-private, so outside code reaches it only through SmallProgramMain.
      */
     void init(Context context, String gamesId, boolean islog, SmallProgramView smallProgramView) {

        smallProgramPresenter.init(context);
        smallProgramPresenter.loadSmallProgram(gamesId, new SmallProgramView() {

            @Override
            public void addSmallProgram(HashMap<Integer, HashMap<String, String>> wxDataList, ArrayList<Integer> keys, int wxDataNextIndex) {
                smallProgramView.addSmallProgram(wxDataList,keys,wxDataNextIndex);
            }

            @Override
            public void requestFailed(String msg) {
                // SmallProgramView's own requestFailed runs first, then the caller's listener
                // receives the same message.
                super.requestFailed(msg);
                smallProgramView.requestFailed(msg);
            }

            @Override
            public void onPositioning(String ydk) {
                smallProgramView.onPositioning(ydk);
            }
        },islog);

    }

    /**
     * @param context                      上下文对象
     * @param eventKind                     用户界面ID
     * @param eventId                       用户触发事件ID
     * @param eventValue1                   事件参数1
     * @param eventValue2                   事件参数2
     * @param smallProgramJumpValueKeyIndex 需要传递数据的小程序ID
     * @param smallProgramJumpView          统计回传监听
     */
    void statistics(Activity context, String eventKind, String eventId,
                    String eventValue1, String eventValue2, ArrayList<Integer> smallProgramJumpValueKeyIndex, StatisticalReturnView smallProgramJumpView) {

        // The presenter is re-initialized with the activity before every report, so each report
        // uses the activity passed for that call.
        smallProgramPresenter.init(context);
        smallProgramPresenter.statisticsSmallProgram(eventKind, eventId, eventValue1,
                eventValue2, smallProgramJumpValueKeyIndex, smallProgramJumpView);

    }

    HashMap<String, String> XMSDKData(String gameId, String verCheck) {
        // Overwrites the shared presenter; the previous presenter is no longer used for init or
        // statistics.
        smallProgramPresenter = new PresenterImpl(gameId, verCheck);
        return smallProgramPresenter.obtainXMSDKData();
    }

    void stmLog() {
        // Also swaps in a fresh presenter before logging, replacing whichever one init or
        // XMSDKData set.
        smallProgramPresenter = new PresenterImpl();
        smallProgramPresenter.stmLog();
    }

}
