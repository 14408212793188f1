package com.brivatec.gremorelib;

public interface IShowListener {
    void onAdShow(String ecpm);

    void onAdEnd();

    /** Whether loadAndShow's load filled; the launch sequence's listeners leave it out. */
    default void onAdLoadEnd(boolean success) {
    }
}
