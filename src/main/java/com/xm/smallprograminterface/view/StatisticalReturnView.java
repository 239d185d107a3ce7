/*
 * Game-side receiver of statistics outcomes passed on by PresenterImpl.statisticsSmallProgram.
 */
package com.xm.smallprograminterface.view;

public interface StatisticalReturnView {
    void onSuccessStatistical(String msg);

    void onErrorStatistical(String msg);
}
