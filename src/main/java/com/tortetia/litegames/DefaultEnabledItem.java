/*
 * Base listener whose canvas readiness check always reports ready.
 */
package com.tortetia.litegames;

/**
 * @see CanvasListener
 */
public abstract class DefaultEnabledItem implements CanvasListener {

    @Override
    public boolean isCanvasReady() {
        return true;
    }

}
