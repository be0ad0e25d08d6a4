package com.tortetia.litegames;

/**
 * What a module method's annotation says about its invocation: the annotation type, whether the
 * method runs on the UI thread and whether it answers through a promise. Nothing in the code sets
 * them yet, so they keep their defaults.
 */
public class PlaceholderModel {
    private AnnotationType type;

    private boolean uiThread;

    private boolean promise;

    public AnnotationType getType() {
        return type;
    }

    public boolean isUiThread() {
        return uiThread;
    }

    public boolean isPromise() {
        return promise;
    }
}
