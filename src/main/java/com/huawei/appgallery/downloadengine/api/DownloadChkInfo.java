package com.huawei.appgallery.downloadengine.api;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * One slice of a split file with the SHA-256 it must match. The slice travels as "start-end"
 * (for example "0-1048575") with its hash; start, end and status are worked out on the device.
 */
public class DownloadChkInfo extends JsonBean {
    private String slice_;
    private String hash_;
    private transient long start;
    private transient long end;
    private transient int status;

    public String getSlice_() {
        return slice_;
    }

    public String getHash_() {
        return hash_;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
