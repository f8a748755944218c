package com.pelbelor.qiaokao.aphone.common.util.factory;

/**
 * Points where a practice screen reports its start, stop and leaving (subject, finished, source);
 * this build hooks nothing into them, as the name says.
 */
public final class EmptyHooks {

    private EmptyHooks() {
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onEvent(int subject, boolean finished, int source, String sourceValue, int score) {
    }
}
