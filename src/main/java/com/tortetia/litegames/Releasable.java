package com.tortetia.litegames;

/**
 * <p>This interface defines the function that release resources </p>
 */
public interface Releasable {
    /**
     * <p>Release all resources that are held</p>
     */
    void release();
}
