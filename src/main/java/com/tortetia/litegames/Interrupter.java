package com.tortetia.litegames;

/**
 * A step that may hold up a flow (a root check, a permission request) until it reports whether
 * the flow may go on. Made by name through InterrupterFactory.
 */
public interface Interrupter {
    /**
     * Told the outcome of doInterruption.
     */
    void setListener(Listener listener);

    /**
     * Whether this step has to run at all.
     */
    boolean needInterruption();

    /**
     * Runs the step; the outcome goes to the listener.
     */
    void doInterruption();

    /**
     * Receives an interrupter's outcome.
     */
    interface Listener {
        /**
         * @param passed whether the flow may go on
         */
        void onResult(boolean passed);
    }
}
