package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's AdSlot (the ad service is not served here): what one ad request asks
 * for.
 */
public class AdSlot {
    final String codeId;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** The stand-in's splash view fills its container, so the size is not kept. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
