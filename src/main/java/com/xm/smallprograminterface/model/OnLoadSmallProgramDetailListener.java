/*
 * Callbacks for loading small-program data: a positioning code, a failure for one game index, or
 * the data map keyed by sort index with its ordered keys and a position.
 */
package com.xm.smallprograminterface.model;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnLoadSmallProgramDetailListener {
    void onPositioning(String ydk);

    void onFailure(String code, String gameIndex, Exception e);

    void onSuccess(String gameIndex, HashMap<Integer, HashMap<String, String>> wxMap,
                   ArrayList<Integer> keys, int position);
}
