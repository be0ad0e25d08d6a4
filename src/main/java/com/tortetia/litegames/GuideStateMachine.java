package com.tortetia.litegames;

/**
 * State of the guide page layer, shared process-wide: 1 collapsed (no card shown), 2 expanded (a
 * function card and its tip shown).
 */
public final class GuideStateMachine {
    public static final int STATE_COLLAPSED = 1;

    public static final int STATE_EXPANDED = 2;

    /**
     * Starts collapsed, so a new layer shows the switch icon alone.
     */
    private static volatile int state = STATE_COLLAPSED;

    private GuideStateMachine() {
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }
}
