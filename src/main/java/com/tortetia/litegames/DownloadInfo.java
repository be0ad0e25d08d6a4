/*
 * Plain holder for one download entry: its URL, a hash and a flag for whether it needs checking.
 * Index starts at -1 and, like extraInfo, is only read through a getter.
 */
package com.tortetia.litegames;

public class DownloadInfo {
    private String url;
    private String extraInfo;
    private int index = -1;
    private String hash;
    private boolean needCheck;
    public String getExtraInfo() {
        return extraInfo;
    }

    public String getHash() {
        return hash;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public boolean getNeedCheck() {
        return needCheck;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
