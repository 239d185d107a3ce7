// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    /** the code and message of a load with an empty position id */
    public static final int NO_POSITION_ID = 402128;
    public static final String NO_POSITION_ID_MSG = "position id is empty";
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
