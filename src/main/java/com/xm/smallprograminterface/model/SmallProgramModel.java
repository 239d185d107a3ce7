/*
 * Two calls that answer through listeners rather than return values. loadSmallProgram fetches a
 * game's config and reports through OnLoadSmallProgramDetailListener; statisticsSmallProgram sends
 * one event and reports through OnStatisticsReturnDetailListener.
 */
package com.xm.smallprograminterface.model;

public interface SmallProgramModel {

    void loadSmallProgram(String gameId, String gameVersion, String gameVerCode, String gameIndex,
                          String gameUnused, OnLoadSmallProgramDetailListener onLoadSmallProgramDetailListener);

    void statisticsSmallProgram(String gameUnused, String eventKind, String eventId, String gameId,
                                String gameVersion, String eventValue1, String eventValue2, String currentGameId,
                                OnStatisticsReturnDetailListener onStatisticsReturnDetailListener);
}
