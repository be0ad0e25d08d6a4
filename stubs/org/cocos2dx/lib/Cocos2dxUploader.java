// Stand-in for the cocos game engine's Cocos2dxUploader (org.cocos2dx.lib): the engine's file
// uploader, which the native engine creates and which reports to it. The engine itself is not
// rebuilt and no native library is loaded, so no task waits here: the upload events are logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxUploader {
    private static final String TAG = "Cocos2dxUploader";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public void onStart(int id) {
        LogD("task " + id + " started");
    }

    public void onProgress(int id, long delta, long done, long total) {
        LogD("task " + id + " progress " + done + "/" + total);
    }

    public void onFinish(int id, int errCode, String errStr, byte[] data) {
        LogD("task " + id + " finished: " + errCode + (errStr == null ? "" : " " + errStr)
                + (data == null ? "" : ", " + data.length + " bytes"));
    }

    /** Starts the next waiting task: the native engine queues them, so none waits here. */
    public void runNextTaskIfExists() {
        LogD("no waiting task");
    }
}
