/*
 * Holds one download thread's byte range from startPos to endPos, its downloaded count and its
 * last-modified time as a RecordBean; splitId and threadIndex start at -1, the rest at 0, and only
 * four getters are declared.
 */
package com.huawei.appgallery.downloadengine.impl;

import com.huawei.appgallery.datastorage.database.RecordBean;

public class DownloadThreadInfo extends RecordBean {

    /**
     * Seeded once, when the class loads, from Utils.nextInt.
     */
    private static int idSeed = Utils.nextInt();
    private long splitId = -1;
    private int  threadIndex = -1;
    private long downloaded = 0;
    private long startPos = 0;
    private long endPos = 0;
    private long lastModified = 0;

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public int getThreadIndex() {
        return threadIndex;
    }

    public long getDownloaded() {
        return downloaded;
    }

}
