/*
 * Callback for a running task, reporting progress counts and a final result code with a node and a
 * failure message.
 */
package com.tortetia.litegames;

public interface TaskCallback
{
    void onProgress(int current, int total);

    void onResult(int code, ResourceNode node, String failed);
}
