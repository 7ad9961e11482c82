// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.unified.base;

/**
 * Copies the Builder's settings at build(); unset numbers stay 0. The banner, float, interstitial,
 * native and reward loaders fail on an empty getPositionId() and log toString().
 */
public class AdParams {
    private final String positionId;
    private final int refreshIntervalSeconds;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final int nativeExpressHeight;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        videoPolicy = builder.videoPolicy;
        nativeExpressWidth = builder.nativeExpressWidth;
        nativeExpressHeight = builder.nativeExpressHeight;
    }

    public String getPositionId() {
        return positionId;
    }

    @Override
    public String toString() {
        return "positionId=" + positionId + " refresh=" + refreshIntervalSeconds + " videoPolicy=" + videoPolicy
                + " size=" + nativeExpressWidth + "x" + nativeExpressHeight;
    }

    public static class Builder {
        private final String positionId;
        private int refreshIntervalSeconds;
        private int videoPolicy;
        private int nativeExpressWidth;
        private int nativeExpressHeight;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            videoPolicy = policy;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            nativeExpressWidth = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            nativeExpressHeight = height;
            return this;
        }

        /** Each call gives a new AdParams, so later setters don't change one already built. */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
