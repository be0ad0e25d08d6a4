package com.huawei.appgallery.imageloader.impl.configuration;

/**
 * Keeps the times of image downloads: when the first one started and how long they took, in
 * total and on average.
 */
public final class ImageLoadTimeRecorder {
    private static final ImageLoadTimeRecorder INSTANCE = new ImageLoadTimeRecorder();

    private long firstStartTime;

    private long totalDownloadTime;

    private int downloadCount;

    private ImageLoadTimeRecorder() {
    }

    public static ImageLoadTimeRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Only the earliest start is kept.
     */
    public synchronized void recordStartTime(long startTimeMillis) {
        if (firstStartTime == 0 || startTimeMillis < firstStartTime) {
            firstStartTime = startTimeMillis;
        }
    }

    public synchronized void recordDownloadTime(long durationMillis) {
        totalDownloadTime += durationMillis;
        downloadCount++;
    }

    public synchronized long getFirstStartTime() {
        return firstStartTime;
    }

    /**
     * @return the mean download time in milliseconds, 0 before any download ended
     */
    public synchronized long getAverageDownloadTime() {
        return downloadCount == 0 ? 0 : totalDownloadTime / downloadCount;
    }
}
