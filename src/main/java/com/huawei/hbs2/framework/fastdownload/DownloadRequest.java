/*
 * Holds the inputs for one download: an OkHttp response already obtained by the caller, bytes
 * already read from it, an optional expected hash, a size cap and a URL that the backup retry
 * rewrites.
 */
package com.huawei.hbs2.framework.fastdownload;

import okhttp3.Response;

/**
 * 功 能：下载请求入参 支持断点续传
 */
public class DownloadRequest {
    /**
     * Upper bound in bytes for the whole file including hasRead; the Integer.MAX_VALUE default
     * leaves the cap effectively off.
     */
    private int limitedSize = Integer.MAX_VALUE;

    private String url;

    private boolean needCheck;

    private String hash;

    private Response okHttpResponse;

    /**
     * Prefix bytes downloaded earlier; the no-argument and URL-only constructors leave it null, so
     * it must be set before DownloadManager.downloadSync, which calls getHasRead.
     */
    private byte[] hasRead;

    /**
     * DownloadRequest
     */
    public DownloadRequest() {

    }

    /**
     * getHasRead
     *
     * @return byte[]
     */
    public byte[] getHasRead() {
        // Returns a copy so callers cannot alter the stored prefix; a null field makes this throw
        // NullPointerException.
        return hasRead.clone();
    }

    /**
     * getHash
     *
     * @return String
     */
    public String getHash() {
        return hash;
    }

    public int getLimitedSize() {
        return limitedSize;
    }

    /**
     * getOkHttpResponse
     *
     * @return Response
     */
    public Response getOkHttpResponse() {
        return okHttpResponse;
    }

    /**
     * geturl
     *
     * @return String
     */
    public String getUrl() {
        return url;
    }

    /**
     * isNeedCheck
     *
     * @return boolean
     */
    public boolean isNeedCheck() {
        return needCheck;
    }

    /**
     * setHasRead
     *
     * @param hasRead
     */
    public void setHasRead(byte[] hasRead) {
        // Stores the caller's array as given, so later changes to that array show up here.
        this.hasRead = hasRead;
    }

    /**
     * setHash
     *
     * @param hash
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLimitedSize(int limitedSize) {
        this.limitedSize = limitedSize;
    }

    /**
     * setNeedCheck
     *
     * @param needCheck
     */
    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    /**
     * setOkHttpResponse
     *
     * @param okHttpResponse
     */
    public void setOkHttpResponse(Response okHttpResponse) {
        this.okHttpResponse = okHttpResponse;

    }

    /**
     * seturl
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadRequest(String url) {
        this.url = url;

    }

    public DownloadRequest(String url, boolean needCheck, String hash, Response okHttpResponse, byte[] hasRead, int limitedSize) {
        this.url = url;
        this.needCheck = needCheck;
        this.hash = hash;
        this.okHttpResponse = okHttpResponse;
        this.hasRead = hasRead;
        this.limitedSize = limitedSize;
    }

}
