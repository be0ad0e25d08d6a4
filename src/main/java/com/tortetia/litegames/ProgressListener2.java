package com.tortetia.litegames;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface ProgressListener2 {
    /**
     * Report the progress value
     * @param progress Progress value
     * */
    void onProgress(int progress);
}
