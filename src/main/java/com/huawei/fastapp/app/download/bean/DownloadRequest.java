/*
 * Describes one download to perform: the source URL, the expected size, the target file name, a
 * feature tag and an optional hash check. Fields are filled through the constructors or the
 * setters. Only getFeature substitutes a value: it returns the constant "feature" when no feature
 * is set.
 */
package com.huawei.fastapp.app.download.bean;

import android.text.TextUtils;

public class DownloadRequest {
    private static final String DEFAULT_FEATURE = "feature";

    /**
     * download url
     */
    private String url;

    /**
     * size
     */
    private int size = -1;

    /**
     * file name
     */
    private String fileName;

    /**
     * feature
     */
    private String feature;

    /**
     * check flag
     */
    private boolean needCheck;

    /**
     * hash to check
     */
    private String hash;

    public int getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFeature() {
        // Null and empty both count as unset, so setFeature("") still makes this return the
        // default.
        if (TextUtils.isEmpty(feature)) {
            return DEFAULT_FEATURE;
        }
        return feature;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public String getHash() {
        return hash;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves size at -1, its unset value, and leaves url null until setUrl is called.
     */
    public DownloadRequest() {
    }

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest(String url, int size) {
        this.url = url;
        this.size = size;
    }

    /**
     * Size stays at -1 here, and needCheck and hash are stored as given, without validation.
     */
    public DownloadRequest(String url, boolean needCheck, String hash) {
        this.url = url;
        this.needCheck = needCheck;
        this.hash = hash;
    }
}
