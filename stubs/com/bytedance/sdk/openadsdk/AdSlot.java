// Stand-in for the Pangle ad SDK: an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private int adCount;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private String rewardName;
    private int rewardAmount;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    /**
     * The stand-in ads have no images, deep links, orientation or server-side reward check, so the
     * settings for those are taken and not kept.
     */
    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        /**
         * This stub drops the native ad type, while Pangle's AdSlot keeps it in the slot and
         * returns it from a getter.
         */
        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
