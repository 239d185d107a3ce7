// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    /** the app id given to init, null before it */
    public String appId;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
    }
}
