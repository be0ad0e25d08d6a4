// Stand-in for the feedback SDK's FileHashBean: the hash of one uploaded log file.
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class FileHashBean {
    @SerializedName("fileName")
    private final String fileName;

    @SerializedName("fileHash")
    private final String fileHash;

    public FileHashBean(String fileName, String fileHash) {
        this.fileName = fileName;
        this.fileHash = fileHash;
    }
}
