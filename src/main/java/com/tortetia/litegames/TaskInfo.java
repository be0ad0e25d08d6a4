/*
 * Mutable record of one task's settings and progress: name, category, priority and mode; data,
 * files and config; offset, size, downloaded and total counters; paused, resumable, running and
 * cached flags; plus status, result and stream. It has only plain getters and setters, so no
 * setter checks or updates any other field, and callers must keep related fields consistent.
 * Equality depends on the name alone.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.app.management.bean.FileEntry;
import com.huawei.hmf.taskstream.TaskStream;

import java.util.List;

public abstract class TaskInfo extends BaseTaskInfo {
    private int category;
    private TaskConfig config;
    private byte[] data;
    /**
     * Counters start at 0 and flags at false; no setter checks ranges or relations between them.
     */
    private long downloaded = 0;
    private List<FileEntry> files;
    private boolean cached;
    private String name;
    private long offset = 0;
    private int priority;
    private boolean paused;
    private boolean resumable;
    private TaskResult result;
    private boolean running;
    private long size;
    /**
     * Stays NONE until setStatus is called.
     */
    private TaskStatus status = TaskStatus.NONE;
    private TaskStream stream;
    private int mode;
    private long total = 0;

    public void setStatus(TaskStatus taskStatus) {
        this.status = taskStatus;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes later show through getFiles.
     */
    public void setFiles(List<FileEntry> list) {
        this.files = list;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Keeps the caller's array itself, not a copy, and getData returns that same array, so writes
     * on either side are shared.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setConfig(TaskConfig taskConfig) {
        this.config = taskConfig;
    }

    public TaskResult getResult() {
        return this.result;
    }

    public long getDownloaded() {
        return this.downloaded;
    }

    public TaskStream getStream() {
        return this.stream;
    }

    /**
     * Tasks with equal names are equal whatever their status, progress or subclass; the receiver's
     * name must be set, while the other task's name may be null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TaskInfo)) {
            return false;
        }
        return getName().equals(((TaskInfo) obj).getName());
    }

    public long getTotal() {
        return this.total;
    }

    public TaskStatus getStatus() {
        return this.status;
    }

    public List<FileEntry> getFiles() {
        return this.files;
    }

    public int getCategory() {
        return this.category;
    }

    public String getName() {
        return this.name;
    }

    public int getPriority() {
        return this.priority;
    }

    public byte[] getData() {
        return this.data;
    }

    public long getSize() {
        return this.size;
    }

    public long getOffset() {
        return this.offset;
    }

    public int getMode() {
        return this.mode;
    }

    public TaskConfig getConfig() {
        return this.config;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setResult(TaskResult taskResult) {
        this.result = taskResult;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setStream(TaskStream taskStream) {
        this.stream = taskStream;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
