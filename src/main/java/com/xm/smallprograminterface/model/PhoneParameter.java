/*
 * Singleton for phone and game parameters; the game version comes from
 * AppUtils.INSTANCE.getVersionName in com.ym.sdk.utils, not from the cmycontrol AppUtils.
 */
package com.xm.smallprograminterface.model;

import com.ym.sdk.utils.AppUtils;

public class PhoneParameter {
    private static final PhoneParameter phoneParameter = new PhoneParameter();

    public static PhoneParameter getInstance() {
        return phoneParameter;
    }

    public String getGameVersion() {
        return AppUtils.INSTANCE.getVersionName();
    }
}
