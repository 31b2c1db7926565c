/*
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served and whose ad service can't be
 * reached here: a plain stand-in that lets the app's code run. No ad is ever available: an ad
 * request names the slot it asks for, which the stand-in never fills.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /**
     * Every setter ignores its argument and build returns an empty slot, whereas the SDK's builder
     * carries these settings into the ad request.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
