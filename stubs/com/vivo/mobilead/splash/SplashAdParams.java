// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    public String positionId;
    public int fetchTimeout;
    public String appTitle;
    public String appDesc;
    public int splashOrientation;

    public static class Builder {
        private final SplashAdParams params = new SplashAdParams();

        public Builder(String positionId) {
            params.positionId = positionId;
        }

        public void setFetchTimeout(int fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
        }

        public void setAppTitle(String appTitle) {
            params.appTitle = appTitle;
        }

        public void setAppDesc(String appDesc) {
            params.appDesc = appDesc;
        }

        public void setSplashOrientation(int splashOrientation) {
            params.splashOrientation = splashOrientation;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
