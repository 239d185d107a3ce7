/*
 * Outcome of a statistics report, which PresenterImpl forwards to a StatisticalReturnView.
 */
package com.xm.smallprograminterface.model;

public interface OnStatisticsReturnDetailListener {
    void onSuccess(String msg);

    void onFailure(String msg);
}
