package com.tortetia.litegames;

/**
 * The shared disposable that holds nothing: it counts as disposed from the start, and disposing it
 * again does nothing.
 */
public enum EmptyDisposable implements Disposable2 {
    INSTANCE;

    @Override
    public void dispose() {
        // nothing to release
    }

    public boolean isDisposed() {
        return true;
    }

    @Override
    public String toString() {
        return "EmptyDisposable";
    }
}
