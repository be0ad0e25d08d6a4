/*
 * Holds the time window, hashes, local file paths and show history of one cached splash image,
 * serialised through JsonBean. StartImageDownloadTask.fillImageBean fills the window, hashes, unit
 * fields, media type, rate, flash source, task id, paths and width flag from server info. It never
 * touches firstShowTime, showTimes or lastShowTime, so a reused cache entry keeps those across
 * refreshes.
 */
package com.huawei.appgallery.splashscreen.impl.cache;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class ImageCacheBean extends JsonBean {
    @NetworkTransmission
    private long startTime;
    /**
     * Items whose endTime is at or before the current time are skipped by the download task and
     * are not rewritten.
     */
    @NetworkTransmission
    private long endTime;
    /**
     * Hash and path of the second image; they are filled only on devices where
     * ActivityUtil.isNotTabletDevice() returns false.
     */
    @NetworkTransmission
    private String hSha256;
    /**
     * Expected hash of the file at imagePath. An existing file whose check value differs, ignoring
     * case, is deleted and downloaded again.
     */
    @NetworkTransmission
    private String sha256;
    @NetworkTransmission
    private long unitTime;
    @NetworkTransmission
    private int unitNum;
    @NetworkTransmission
    private int mediaType;
    /**
     * Starts at -1 and is not set by the download task.
     */
    @NetworkTransmission
    private long firstShowTime = -1;
    @NetworkTransmission
    private int showTimes = 0;
    @NetworkTransmission
    private long lastShowTime = -1;
    @NetworkTransmission
    private int rate;
    @NetworkTransmission
    private String hImagePath;
    /**
     * Built as the image directory plus "startImageVer" plus the URL's last path segment; null
     * when the URL is empty.
     */
    @NetworkTransmission
    private String imagePath;
    @NetworkTransmission
    private String flashSource;
    @NetworkTransmission
    private int taskId;
    /**
     * Copied from the download task's constructor argument into every bean it fills.
     */
    @NetworkTransmission
    private int changeSmallWidth;


    public int getChangeSmallWidth() {
        return changeSmallWidth;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFirstShowTime() {
        return firstShowTime;
    }

    public String getFlashSource() {
        return flashSource;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getRate() {
        return rate;
    }

    public String getSha256() {
        return sha256;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public long getUnitTime() {
        return unitTime;
    }

    public String gethImagePath() {
        return hImagePath;
    }

    public String gethSha256() {
        return hSha256;
    }

    public void setChangeSmallWidth(int changeSmallWidth) {
        this.changeSmallWidth = changeSmallWidth;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFirstShowTime(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public void setFlashSource(String flashSource) {
        this.flashSource = flashSource;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public void setUnitTime(long unitTime) {
        this.unitTime = unitTime;
    }

    public void sethImagePath(String hImagePath) {
        this.hImagePath = hImagePath;
    }

    public void sethSha256(String hSha256) {
        this.hSha256 = hSha256;
    }
}
