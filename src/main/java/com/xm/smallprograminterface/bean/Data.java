/*
 * Gson target for a cached config response: the ydk code, error fields, and kvvo groups that
 * PresenterImpl.obtainXMSDKData flattens into a map.
 */
package com.xm.smallprograminterface.bean;

import java.util.List;

public class Data {
    private String ydk;
    private String error;
    private String errorMsg;
    private List<KvvoBean> kvvo;

    public String getYdk() {
        return ydk;
    }

    public String getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<KvvoBean> getKvvo() {
        return kvvo;
    }
}
