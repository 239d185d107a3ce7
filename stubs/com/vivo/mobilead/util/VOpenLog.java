// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.util;

public class VOpenLog {
    public static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
