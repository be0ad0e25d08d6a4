/*
 * A single-method callback through which a task reports its progress as an int.
 */
package com.tortetia.litegames;

public interface ProgressListener {
    void onProgress(int i);
}
