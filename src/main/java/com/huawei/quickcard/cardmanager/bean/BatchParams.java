package com.huawei.quickcard.cardmanager.bean;

import androidx.annotation.NonNull;

/**
 * The type Batch params.
 */
public class BatchParams {
    /**
     * Stays -1 until setMaxSize is called.
     */
    private int maxSize = -1;
    private String[] uris;

    /**
     * Gets max size.
     *
     * @return the max size
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Gets uris.
     *
     * @return the uris
     */
    public String[] getUris() {
        // A null array gives an empty one, and otherwise a copy, so callers never get null or
        // change the stored array.
        return (uris == null) ? new String[0] : uris.clone();
    }

    /**
     * Sets max size.
     *
     * @param maxSize the max size
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Sets uris.
     *
     * @param uris the uris
     */
    public void setUris(@NonNull String[] uris) {
        // Stores a copy so later caller edits don't reach this object. A null argument throws
        // NullPointerException here.
        this.uris = uris.clone();
    }
}
