package com.brivatec.gremorelib.outmanager;

/** When the loading screen started loading, for the launch sequence's 5-second rule. */
public class StepProcessor {
    private static long startLoadingTime;

    public static void setStartLoadingTime(long startLoadingTime) {
        StepProcessor.startLoadingTime = startLoadingTime;
    }

    public static long getStartLoadingTime() {
        return startLoadingTime;
    }
}
