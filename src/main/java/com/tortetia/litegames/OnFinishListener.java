/*
 * A single no-argument callback run when some operation finishes.
 */
package com.tortetia.litegames;

public interface OnFinishListener {
    void execute();
}
