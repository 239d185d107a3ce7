/*
 * Singleton that builds the two request Observables and sets their threads. Each start method
 * creates a RequestService against its own URL and returns the Retrofit Observable. Nothing is
 * sent until the caller subscribes, usually after passing it through startCall.
 */
package com.xm.smallprograminterface.network;

import com.xm.smallprograminterface.bean.Data;
import com.xm.smallprograminterface.commons.RequestService;
import com.xm.smallprograminterface.commons.Urls;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import telnoro.sdk.xm.com.smssdk.model.ServiceCreator;

public class RequestNetWork {
    private static final RequestNetWork requestNetWork = new RequestNetWork();

    public static RequestNetWork getInstance() {
        return requestNetWork;
    }

    public Observable<Data> startReqParams(String appletId, String gameVersion, String gameVerCode, String gameUnused) {
        // A new service is created on every call, using the URL from Urls.getReqParamsUrl.
        return ServiceCreator.INSTANCE.create(RequestService.class, Urls.getReqParamsUrl())
                .getParams(appletId, gameVersion, gameVerCode, gameUnused);
    }

    public Observable<Data> startReport(String gameId, String gameVersion, String eventKind, String eventId,
                                        String eventValue1, String eventValue2, String currentGameId) {
        // Same pattern as startReqParams, but against Urls.getReportUrl.
        return ServiceCreator.INSTANCE.create(RequestService.class, Urls.getReportUrl())
                .report(gameId, gameVersion, eventKind, eventId, eventValue1, eventValue2, currentGameId);
    }

    public <T> Observable<T> startCall(Observable<T> observable) {
        // The request runs on the io scheduler and results arrive on the main thread, so
        // subscribers may update views.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
