/*
 * Supplies the base addresses for parameter requests and reports, plus endpoint path constants.
 * Each address can be overridden at runtime through the system properties xm.params.url and
 * xm.report.url.
 */
package com.xm.smallprograminterface.commons;

public class Urls {

    //小程序接口
    private static final String REQ_PARAMS_URL = "https://sdk2.game-service.example/applets/fx/";
    public static final String SMALL_PROGRAM = "getKeyValueByAppletId";

    public static String getReqParamsUrl(){
        return System.getProperty("xm.params.url", REQ_PARAMS_URL);
    }
    public static final String REPORT = "a";
    private static final String REPORT_SERVER = "http://report.game-service.example:8080/";
    public static String getReportUrl(){
        return  System.getProperty("xm.report.url", REPORT_SERVER);
    }
}
