package com.tortetia.litegames;

/**
 * What a module field's annotation says about its invocation: whether it runs on the UI thread.
 */
public class FieldAnnotationMeta {
    private final boolean uiThread;

    public FieldAnnotationMeta(boolean uiThread) {
        this.uiThread = uiThread;
    }

    public boolean isUiThread() {
        return uiThread;
    }
}
