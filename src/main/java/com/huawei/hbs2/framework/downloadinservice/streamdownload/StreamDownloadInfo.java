package com.huawei.hbs2.framework.downloadinservice.streamdownload;

/**
 * @hide
 * the stream download info
 */
public class StreamDownloadInfo {
    /**
     * Read by MultiThreadStreamDownload as the subpackage path; a coworker runs only when it is
     * not empty.
     */
    private String path;
    /**
     * When null, one request downloads the whole package and the stream info is not set up.
     */
    private StreamPkgInfo streamInfo;

    /**
     * stream download info constructor
     *
     * @param path path
     * @param streamPkgInfo streamPkgInfo
     */
    public StreamDownloadInfo(String path, StreamPkgInfo streamPkgInfo) {
        this.path = path;
        this.streamInfo = streamPkgInfo;
    }

    /**
     * getPath
     *
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * Get Stream Pkg Info
     *
     * @return streamInfo
     */
    public StreamPkgInfo getStreamInfo() {
        return this.streamInfo;
    }

    /**
     * setPath
     *
     * @param path path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * setStreamInfo
     *
     * @param streamInfo streamInfo
     */
    public void setStreamInfo(StreamPkgInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

}
