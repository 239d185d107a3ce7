// Stand-in for the vivo ad SDK (not the real SDK; see README): only the members this project calls.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
