/*
 * Fetches small-program parameters from the network, falls back to cached data, and builds a map
 * keyed by sort index; it also sends statistics reports. loadSmallProgram schedules a cached-data
 * fallback after TIME_OUT ms and calls cancelable() as soon as the request returns. dataProcessing
 * rebuilds wxMap, positionList and position. Both the network path and the cached path read these
 * fields right after processing, so the two paths share them.
 */
package com.xm.smallprograminterface.model;

import com.google.gson.JsonSyntaxException;
import com.xm.smallprograminterface.bean.Data;
import com.xm.smallprograminterface.bean.KvvoBean;
import com.xm.smallprograminterface.bean.ValuesBean;
import com.xm.smallprograminterface.network.RequestNetWork;
import com.xm.smallprograminterface.utils.JsonUtils;
import com.xm.smallprograminterface.utils.SharedPreferencesUtils;
import com.xm.smallprograminterface.utils.ThreadPoolUtil;
import com.ym.sdk.utils.LogUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ModelImpl implements SmallProgramModel {

    /**
     * Maps each entry's sortIndex to its value-name-to-details map, which also holds that entry's
     * "keyName".
     */
    private HashMap<Integer, HashMap<String, String>> wxMap = new HashMap<>();
    private int position = 0;
    /**
     * Sort-index keys in descending order; position indexes into this list.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();
    private static final int TIME_OUT = 8000;
    private final String TAG = "xmsdk";

    @Override
    public synchronized void loadSmallProgram(String gameId, String gameVersion, String gameVerCode, String gameIndex,
                                              String gameUnused, OnLoadSmallProgramDetailListener onLoadSmallProgramDetailListener) {
        // If no response arrives within 8000 ms, the cached data is delivered. Both the success
        // and error handlers call cancelable() first to stop that pending fallback.
        ThreadPoolUtil.getInstance().cancelableSchedule(() -> getLocalData(gameIndex, onLoadSmallProgramDetailListener), TIME_OUT);
        Observable<Data> ob = RequestNetWork.getInstance().startReqParams(gameIndex, gameVersion, gameVerCode, gameUnused);
        RequestNetWork.getInstance().startCall(ob).subscribe(data -> {

            ThreadPoolUtil.getInstance().cancelable();
            dataProcessing(gameIndex, data);

            if (data != null) {

                // Only these ydk values cause the ydk and the whole serialized response to be
                // cached. Other responses are processed but not stored.
                if ("99".equals(data.getYdk()) || "66".equals(data.getYdk()) || "103".equals(data.getYdk())) {
                    SharedPreferencesUtils.getInstance().setYdkData(data.getYdk());
                    SharedPreferencesUtils.getInstance().setLocalData(JsonUtils.serialize(data));
                }

                // If processing left no entries, ydk 404 or 403 reports positioning and then
                // onFailure with code "1" and the server's error text. Any other ydk falls back to
                // the cached data.
                if (0 == wxMap.size()) {
                    if (data.getYdk().equals("404") || data.getYdk().equals("403")) {
                        onLoadSmallProgramDetailListener.onPositioning(data.getYdk());
                        onLoadSmallProgramDetailListener.onFailure("1", gameIndex,
                                new Exception("错误码:" + data.getError() + "，错误信息:" + data.getErrorMsg()));
                    } else {
                        LogUtil.d(TAG, "参数请求失败，取出缓存数据");
                        getLocalData(gameIndex, onLoadSmallProgramDetailListener);
                    }
                } else {
                    // With entries present, positioning is reported before the map, the sorted
                    // keys and the next position.
                    onLoadSmallProgramDetailListener.onPositioning(data.getYdk());
                    onLoadSmallProgramDetailListener.onSuccess(gameIndex, wxMap, positionList, position);
                }

            }
        }, throwable -> {
            // On a network error the fallback is stopped and the cached data is delivered right
            // away.
            LogUtil.d(TAG, "参数请求失败，取出缓存数据");
            ThreadPoolUtil.getInstance().cancelable();
            getLocalData(gameIndex, onLoadSmallProgramDetailListener);
        });
    }

    /**
     * 解析处理缓存数据
     */
    private void getLocalData(String gameIndex, OnLoadSmallProgramDetailListener onLoadSmallProgramDetailListener) {
        String ydkData = SharedPreferencesUtils.getInstance().getYdkData();
        // The stored ydk is reported before the cached entries are processed.
        onLoadSmallProgramDetailListener.onPositioning(ydkData);
        // 数据处理（排序添加至map中）
        String localData = SharedPreferencesUtils.getInstance().getLocalData();
        Data data = JsonUtils.deserialize(localData, Data.class);
        // If the cache deserializes to null, dataProcessing returns early. onSuccess then still
        // receives the map, list and position left from the previous run.
        dataProcessing(gameIndex, data);
        onLoadSmallProgramDetailListener.onSuccess(gameIndex, wxMap, positionList, position);
    }

    @Override
    public void statisticsSmallProgram(String gameUnused, String eventKind, String eventId, String gameId,
                                       String gameVersion, String eventValue1, String eventValue2, String currentGameId,
                                       OnStatisticsReturnDetailListener onStatisticsReturnDetailListener) {

        Observable<Data> obs = RequestNetWork.getInstance().startReport(gameId, gameVersion, eventKind, eventId,
                eventValue1, eventValue2, currentGameId);

        RequestNetWork.getInstance().startCall(obs).subscribe(data -> {
            String backCode;
            String backInfo;
            // If reading the error fields throws IllegalStateException or JsonSyntaxException, the
            // result is still reported as success, with code 0 and null info. Only a failed
            // request reaches onFailure.
            try {
                backCode = data.getError();
                backInfo = data.getErrorMsg();
                onStatisticsReturnDetailListener.onSuccess("回传码：" + backCode + ", 回传信息：" + backInfo);
            } catch (IllegalStateException | JsonSyntaxException e) {
                onStatisticsReturnDetailListener.onSuccess("回传码：" + 0 + ", 回传信息：" + null);
            }

        }, throwable -> onStatisticsReturnDetailListener.onFailure("上报失败, 原因：" + throwable.toString()));
    }

    /**
     * 数据处理（排序添加至map中）
     *
     * @param data 接口返回JSON数据
     */
    private void dataProcessing(String gameIndex, Data data) {

        // Null data leaves the previous map, list and position unchanged.
        if (data == null) {
            return;
        }

        // The map is replaced before the kvvo check, so a response without kvvo leaves wxMap empty
        // while positionList and position stay as they were.
        wxMap = new HashMap<>();
        int index = -1;

        if (data.getKvvo() == null) {
            return;
        }

        for (KvvoBean objs : data.getKvvo()) {
            HashMap<String, String> wxData = new HashMap<>();
            //小程序字段封装
            List<ValuesBean> valuesList = objs.getValues();

            for (ValuesBean vs : valuesList) {
                // A repeated value name overwrites the earlier one. "keyName" is written after the
                // loop, so it overrides a value that has the same name.
                wxData.put(vs.getValue(), vs.getValueDetails());
            }

            wxData.put("keyName", objs.getKey().getKeyName());

            //存到wxMap中
            int wxDataIndex = SharedPreferencesUtils.getInstance().getData(gameIndex);
            if (wxDataIndex != 0) {
                index = wxDataIndex;
            }
            // Two entries with the same sortIndex keep only the later one.
            wxMap.put(objs.getKey().getSortIndex(), wxData);
        }

        //map key排序，获取排序后的list
        positionList = new ArrayList<>(wxMap.keySet());
        Collections.sort(positionList);
        Collections.reverse(positionList);

        // position points to the entry after the stored index and wraps to 0. Example: keys
        // {1,5,3} sort to [5,3,1]. A stored index of 3 has indexOf 1, giving position 2. A stored
        // index of 1 has indexOf 2, giving 3, which is ≥ 3 and so becomes 0. A stored index that
        // is missing or -1 has indexOf -1, giving 0.
        position = positionList.indexOf(index) + 1;
        if (position >= positionList.size()) {
            position = 0;
        }
    }

}
