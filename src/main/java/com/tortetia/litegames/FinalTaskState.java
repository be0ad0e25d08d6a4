/*
 * Task state whose finish() just runs the base class's finish; it is final, so it cannot be
 * subclassed.
 */
package com.tortetia.litegames;

public final class FinalTaskState extends TaskState {

    public FinalTaskState() {

    }

    @Override
    public void finish() {
        super.finish();
    }
}
