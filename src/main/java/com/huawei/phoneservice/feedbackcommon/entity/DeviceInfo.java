/*
 * Serializable Gson payload of device details: the constructor stores the given SN and country
 * code and reads model, ROM, EMUI and OS versions from FaqSdk settings, while appID comes from the
 * "logServerAppId" setting in a field initializer that runs before the constructor body.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
    /**
     * Kept fixed so Java-serialized instances stay readable; changing it makes earlier serialized
     * forms fail to load.
     */
    private static final long serialVersionUID = 735508157925975893L;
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
     * stringExtra is stored unchanged as shaSN, and each FaqSdk lookup happens once here.
     */
    public DeviceInfo(String stringExtra, String countryCode) {
        this.shaSN = stringExtra;

        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
    }
}
