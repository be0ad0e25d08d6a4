/*
 * Serializable Gson body for a log upload request: device fields and country code are filled at
 * construction, mostly from FaqSdk settings, and the setters then add the log type, key, file
 * hashes, file size, patch count and size, and file name before it is serialized. Fields no setter
 * touches keep what the constructor or field initializer gave them.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 上传请求参数
 */
public class LogUploadRequest implements Serializable {


    /**
     * Fixed serialization id; changing it stops earlier Java-serialized forms from loading.
     */
    private static final long serialVersionUID = -2965823344242365762L;
    /**
     * appID  日志服务appid
     */
    @SerializedName("appID")
    private String appID = FaqSdk.getSdk().getSdk("logServerAppId");
    /**
     * shaSN  SN
     */
    @SerializedName("shaSN")
    private String shaSN;
    /**
     *model  设备型号
     */
    @SerializedName("model")
    private String model;
    /**
     * romVersion  rom版本
     */
    @SerializedName("romVersion")
    private String romVersion;
    /**
     * emuiVersion emui版本
     */
    @SerializedName("emuiVersion")
    private String emuiVersion;

    /**
     * osVersion  安卓系统版本
     */
    @SerializedName("osVersion")
    private String osVersion;
    /**
     * countryCode  国家码
     */
    @SerializedName("countryCode")
    private String countryCode;

    /**
     * patchVer  补丁版本号
     */
    @SerializedName("patchVer")
    private String patchVer;
    /**
     * others  备注
     */
    @SerializedName("others")
    private String others;
    /**
     * logType  log类型
     */
    @SerializedName("logType")
    private int logType;
    /**
     * encryptKey   加密密钥
     */
    @SerializedName("encryptKey")
    private String encryptKey;
    /**
     *  fileHashList log文件的hash值
     */
    @SerializedName("fileHashList")
    private List<FileHashBean> fileHashList;
    /**
     * fileSize  log文件大小
     */
    @SerializedName("fileSize")
    private long fileSize;
    /**
     *patchNum 分块日志块数
     */
    @SerializedName("patchNum")
    private int patchNum;
    /**
     * patchSize  分块日志大小值
     */
    @SerializedName("patchSize")
    private long patchSize;
    /**
     * fileName 文件名
     */
    @SerializedName("fileName")
    private String fileName;

    /**
     * Each FaqSdk lookup happens when the object is built, so later changes to those settings do
     * not reach an existing request; appID is read the same way in its initializer.
     */
    public LogUploadRequest(String shaSN, String countryCode) {
        this.shaSN = shaSN;

        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
        // No setter changes patchVer or others, so every request sends "0" and "test" for them.
        this.patchVer = "0";
        this.others = "test";
    }




    public void setLogType(int logType) {
        this.logType = logType;
    }


    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * The list is stored by reference, so later changes to it by the caller show up when the
     * request is serialized.
     */
    public void setFileHashList(List<FileHashBean> fileHashList) {
        this.fileHashList = fileHashList;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    public void setPatchNum(int patchNum) {
        this.patchNum = patchNum;
    }


    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
