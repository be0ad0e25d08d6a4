/*
 * Contract for a single step that runs with no arguments and no result.
 */
package com.tortetia.litegames;

public interface StepAction {
    void execute();
}
