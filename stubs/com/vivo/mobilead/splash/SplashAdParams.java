// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.splash;

/**
 * Copies the Builder's settings at build(), unset ones staying 0 or null; VivoSplashAd reads
 * positionId, appTitle and appDesc from these package-private fields.
 */
public class SplashAdParams {
    final String positionId;
    final int fetchTimeout;
    final String appTitle;
    final String appDesc;
    final int orientation;

    private SplashAdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        appTitle = builder.appTitle;
        appDesc = builder.appDesc;
        orientation = builder.orientation;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private String appTitle;
        private String appDesc;
        private int orientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
