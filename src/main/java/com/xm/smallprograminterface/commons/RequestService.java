/*
 * Retrofit interface with two GET calls, each returning an RxJava Observable of Data; every
 * argument becomes a query parameter under the name in its annotation.
 */
package com.xm.smallprograminterface.commons;

import com.xm.smallprograminterface.bean.Data;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestService {

    @GET(Urls.SMALL_PROGRAM)
    Observable<Data> getParams(@Query("appletId") String appletId, @Query("gameVersion") String gameVersion,
                               @Query("gameVerCode") String gameVerCode, @Query("gameUnused") String gameUnused);

    @GET(Urls.REPORT)
    Observable<Data> report(@Query("gameId") String gameId, @Query("gameVersion") String gameVersion,
                            @Query("eventKind") String eventKind, @Query("eventId") String eventId,
                            @Query("eventValue1") String eventValue1, @Query("eventValue2") String eventValue2,
                            @Query("currentGameId") String currentGameId);
}
