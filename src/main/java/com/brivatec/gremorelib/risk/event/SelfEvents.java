package com.brivatec.gremorelib.risk.event;

/** Shows of the launch sequence's splash ads: first slot, second slot, risk mode. */
public enum SelfEvents {
    show_kp_1,
    show_kp_2,
    show_kp_risk
}
