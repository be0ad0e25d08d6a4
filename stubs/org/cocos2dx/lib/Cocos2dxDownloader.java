// Stand-in for the cocos game engine's Cocos2dxDownloader (org.cocos2dx.lib, obfuscated member
// names kept as the callers use them): the engine's file downloader, which the native engine
// creates and which reports to it. The engine itself is not rebuilt and no native library is
// loaded: whether a server resumes downloads is kept per URL, and a created task is logged but not
// started, since nothing would take its progress and result.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxDownloader {
    private static final String TAG = "Cocos2dxDownloader";

    private static final Map<String, Boolean> RESUMING_SUPPORT = new ConcurrentHashMap<>();

    /** Number of range checks still running before their tasks are created. */
    public int g;

    public static void setResumingSupport(String host, Boolean support) {
        if (host != null && support != null) {
            RESUMING_SUPPORT.put(host, support);
        }
    }

    public static void createTask(Cocos2dxDownloader downloader, int id, String url, String path, String[] headers) {
        Log.w(TAG, "task " + id + " not started, no native engine (resume "
                + RESUMING_SUPPORT.get(url) + ", " + (headers == null ? 0 : headers.length) + " headers)");
    }
}
