package com.tortetia.litegames;

import java.io.File;

/**
 * What LogUploader.reportLog sends: the log file (null to zip the app's logs), the upload mode
 * (1 sends the file body), the description and the app id of the report.
 */
public class DownloadTaskInfo {

    private int state;

    private String url;

    private String name;

    private File file;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
