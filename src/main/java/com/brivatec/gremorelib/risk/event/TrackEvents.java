package com.brivatec.gremorelib.risk.event;

/** Load results of the launch sequence's splash ads. */
public enum TrackEvents {
    splash1_ad_load_result,
    splash2_ad_load_result,
    risk_splash_ad_load_result
}
