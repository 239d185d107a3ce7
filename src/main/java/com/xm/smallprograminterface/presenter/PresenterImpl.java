/*
 * Connects game-facing views to a ModelImpl. loadSmallProgram asks the model for a game's config
 * and forwards positioning, failure and success to a SmallProgramView. statisticsSmallProgram
 * sends an event tagged with the stored game id and forwards the outcome to a
 * StatisticalReturnView. obtainXMSDKData and stmLog read the config cached in
 * SharedPreferencesUtils, the same singleton that init prepares with a Context.
 */
package com.xm.smallprograminterface.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.xm.smallprograminterface.bean.Data;
import com.xm.smallprograminterface.bean.KvvoBean;
import com.xm.smallprograminterface.bean.ValuesBean;
import com.xm.smallprograminterface.model.ModelImpl;
import com.xm.smallprograminterface.model.OnLoadSmallProgramDetailListener;
import com.xm.smallprograminterface.model.OnStatisticsReturnDetailListener;
import com.xm.smallprograminterface.model.PhoneParameter;
import com.xm.smallprograminterface.model.SmallProgramModel;
import com.xm.smallprograminterface.utils.JsonUtils;
import com.xm.smallprograminterface.utils.SharedPreferencesUtils;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;
import com.ym.sdk.utils.AppUtils;
import com.ym.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PresenterImpl implements SmallProgramPresenter {
    private static final String TAG = "xmsdk";
    // WXDataSDK会替换presenter，已加载的gameId需保留
    private static String gameId = "";
    private final SmallProgramModel model = new ModelImpl();

    public PresenterImpl() {
    }

    /**
     * Sets the shared game id directly, so statistics sent before any loadSmallProgram already
     * carry it.
     */
    public PresenterImpl(String gameId, String verCheck) {
        PresenterImpl.gameId = gameId;
    }

    @Override
    public void init(Context context) {
        SharedPreferencesUtils.getInstance().init(context);
    }

    @Override
    public void loadSmallProgram(String gamesId, SmallProgramView view, boolean islog) {
        // Recorded before the request, so later statistics use this id even when the load fails.
        gameId = gamesId;
        // gamesId is sent both as the game id and as the game index; the version code goes as
        // text, e.g. 3 becomes "3".
        model.loadSmallProgram(gamesId, PhoneParameter.getInstance().getGameVersion(),
                String.valueOf(AppUtils.INSTANCE.getVersionCode()), gamesId, "", new OnLoadSmallProgramDetailListener() {
                    @Override
                    public void onPositioning(String ydk) {
                        // Each callback skips a null view, so a load started without a view still
                        // runs but reports to no one.
                        if (view != null)
                            view.onPositioning(ydk);
                    }

                    @Override
                    public void onFailure(String code, String gameIndex, Exception e) {
                        if (view != null)
                            view.requestFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String gameIndex, HashMap<Integer, HashMap<String, String>> wxMap,
                                          ArrayList<Integer> keys, int position) {
                        if (view != null)
                            view.addSmallProgram(wxMap, keys, position);
                    }
                });
    }

    @Override
    public void statisticsSmallProgram(String eventKind, String eventId, String eventValue1, String eventValue2,
                                       ArrayList<Integer> smallProgramJumpValueKeyIndex, StatisticalReturnView view) {
        // The index list becomes a comma-joined string, e.g. [2, 5] gives "2,5"; a null list sends
        // null.
        String currentGameId = smallProgramJumpValueKeyIndex == null ? null : TextUtils.join(",", smallProgramJumpValueKeyIndex);
        // The static gameId goes out whichever presenter instance stored it, e.g. "CMY" after
        // loading CMY.
        model.statisticsSmallProgram("", eventKind, eventId, gameId, PhoneParameter.getInstance().getGameVersion(),
                eventValue1, eventValue2, currentGameId, new OnStatisticsReturnDetailListener() {
                    @Override
                    public void onSuccess(String msg) {
                        if (view != null)
                            view.onSuccessStatistical(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (view != null)
                            view.onErrorStatistical(msg);
                    }
                });
    }

    /**
     * 缓存的小程序参数合成一个map
     */
    @Override
    public HashMap<String, String> obtainXMSDKData() {
        HashMap<String, String> map = new HashMap<>();
        // A missing or empty cache makes JsonUtils return null, so the method returns an empty
        // map.
        Data data = JsonUtils.deserialize(SharedPreferencesUtils.getInstance().getLocalData(), Data.class);
        if (data != null && data.getKvvo() != null) {
            // All groups are flattened and their keys ignored; a value repeated in a later group
            // overwrites the earlier entry, e.g. an entry for "loop" with details "1" gives
            // loop=1.
            for (KvvoBean kvvo : data.getKvvo())
                for (ValuesBean vs : kvvo.getValues())
                    map.put(vs.getValue(), vs.getValueDetails());
        }
        return map;
    }

    @Override
    public void stmLog() {
        // Writes the cached ydk, then the flattened parameters in HashMap text form such as
        // {loop=1, ...}.
        LogUtil.d(TAG, "stmLog ydk: " + SharedPreferencesUtils.getInstance().getYdkData());
        LogUtil.d(TAG, "stmLog data: " + obtainXMSDKData());
    }
}
