/*
 * Tracks one thread's byte range within a split of a download session: start_, end_ and finished_
 * hold positions and progress, while the one-shot fields, cancelled, dynamicSplit and rangeInfo
 * carry no @EnableDatabase mark. The four-argument constructor takes a fresh thread index from
 * nextThreadIndexId; the no-argument one leaves the ids at -1 for the setters to fill. Mutable
 * fields are volatile, so a read on another thread sees the latest write.
 */
package com.huawei.appgallery.downloadengine.impl;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;

/**
 * 断点下载信息类,该类数据会存到数据库中
 *
 */
public class SplitDownloadThreadInfo extends RecordBean {
    /**
     * Shared by all instances, seeded from Utils.nextInt at class load, and changed only while
     * holding lock.
     */
    private static int idCounter = Utils.nextInt();
    private static final Object lock = new Object();
    public SplitDownloadThreadInfo(){
        super();
    }
    @EnableDatabase
    private long sessionId_ = -1;
    @EnableDatabase
    private long splitId_ = -1;
    @EnableDatabase
    private int threadIndexId_ = -1;
    /**
     * volatile makes each single read or write visible across threads, but reading getFinished,
     * adding a count and calling setFinished is not atomic.
     */
    @EnableDatabase
    private volatile long start_ = 0;
    @EnableDatabase
    private volatile long end_ = 0;
    @EnableDatabase
    private volatile long finished_ = 0;
    private volatile long oneShotSizeDownloaded = 0;
    private volatile long oneShotStartTime = 0;
    private volatile boolean cancelled = false;
    private volatile boolean dynamicSplit = false;
    private String rangeInfo = "";

    public SplitDownloadThreadInfo(long sessionId, long splitId, long startPosition, long endPosition) {
        sessionId_ = sessionId;
        splitId_ = splitId;
        threadIndexId_ = nextThreadIndexId();
        start_ = startPosition;
        end_ = endPosition;
    }

    public static int nextThreadIndexId() {
        synchronized (lock) {
            idCounter++;
            // Incrementing from Integer.MAX_VALUE wraps to MIN_VALUE. That value is never
            // returned; the counter is instead reseeded from Utils.nextInt, and that result is
            // returned as is.
            if (idCounter == Integer.MIN_VALUE) {
                idCounter = Utils.nextInt();
            }
            return idCounter;
        }
    }

    public long getEnd() {
        return end_;
    }

    public long getFinished() {
        return finished_;
    }

    public long getOneShotStartTime() {
        return oneShotStartTime;
    }

    public long getOneShotSizeDownloaded() {
        return oneShotSizeDownloaded;
    }

    public String getRangeInfo() {
        return rangeInfo;
    }

    public long getSessionId() {
        return sessionId_;
    }

    public long getSplitId() {
        return splitId_;
    }

    public long getStart() {
        return start_;
    }

    public int getThreadIndexId() {
        return threadIndexId_;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDynamicSplit() {
        return dynamicSplit;
    }

    public void setDynamicSplit(boolean dynamicSplit) {
        this.dynamicSplit = dynamicSplit;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setEnd(long end) {
        this.end_ = end;
    }

    public void setFinished(long finished) {
        this.finished_ = finished;
    }

    public void setOneShotStartTime(long oneShotStartTime) {
        this.oneShotStartTime = oneShotStartTime;
    }

    public void setOneShotSizeDownloaded(long oneShotSizeDownloaded) {
        this.oneShotSizeDownloaded = oneShotSizeDownloaded;
    }

    public void setRangeInfo(String rangeInfo) {
        this.rangeInfo = rangeInfo;
    }

    public void setSessionId(long sessionId) {
        this.sessionId_ = sessionId;
    }

    public void setSplitId(long splitId) {
        this.splitId_ = splitId;
    }

    public void setStart(long start) {
        this.start_ = start;
    }

    public void setThreadIndexId(int threadIndexId) {
        this.threadIndexId_ = threadIndexId;
    }
}
