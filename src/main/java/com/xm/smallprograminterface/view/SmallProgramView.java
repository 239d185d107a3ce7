/*
 * Base callback for small-program data: subclasses must implement addSmallProgram, a failure is
 * logged, and the positioning code is ignored unless overridden.
 */
package com.xm.smallprograminterface.view;

import com.ym.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SmallProgramView {

    /**
     * @param wxDataList      小程序数据（按sortIndex）
     * @param keys            排序后的sortIndex
     * @param wxDataNextIndex 下一个小程序位置
     */
    public abstract void addSmallProgram(HashMap<Integer, HashMap<String, String>> wxDataList,
                                         ArrayList<Integer> keys, int wxDataNextIndex);

    public void requestFailed(String msg) {
        LogUtil.e("xmsdk", "小程序数据请求失败：" + msg);
    }

    public void onPositioning(String ydk) {
    }
}
