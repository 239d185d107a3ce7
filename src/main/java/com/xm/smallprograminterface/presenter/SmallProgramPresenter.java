package com.xm.smallprograminterface.presenter;

import android.content.Context;

import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter contract for the small-program module: init with a context, load data into a
 * SmallProgramView, send statistics to a StatisticalReturnView, and expose SDK data as a string
 * map.
 */
public interface SmallProgramPresenter {
    void init(Context context);

    void loadSmallProgram(String gamesId, SmallProgramView smallProgramView, boolean islog);

    void statisticsSmallProgram(String eventKind, String eventId, String eventValue1, String eventValue2,
                                ArrayList<Integer> smallProgramJumpValueKeyIndex, StatisticalReturnView view);

    HashMap<String, String> obtainXMSDKData();

    void stmLog();
}
