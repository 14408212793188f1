package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the ad SDK's ecpm of a shown ad (the ad service is not served here). */
public class MediationAdEcpmInfo {
    private final String ecpm;

    MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
