/*
 * Holds the framework's startup parameters, mostly as strings plus a tracing flag and a
 * string-to-string options map, and carries them across process boundaries as an Android
 * Parcelable. writeToParcel writes the fields in a fixed order and the private Parcel constructor
 * reads them back in exactly that order, so any added, removed or reordered field must be changed
 * in both places together. needInitV8 follows a "1"/"0" convention: it starts as "1", and
 * setNeedInitV8 turns a boolean into one of those two strings. The options map travels as a count
 * followed by that many key/value string pairs.
 */
package com.huawei.quickapp.framework.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * weex框架初始化参数
 */
public class QAParams implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR to rebuild instances: createFromParcel
     * hands the parcel to the private constructor, and newArray returns an array of nulls of the
     * requested length.
     */
    public static final Parcelable.Creator<QAParams> CREATOR = new Parcelable.Creator<QAParams>() {
        @Override
        public QAParams createFromParcel(Parcel source) {
            return new QAParams(source);
        }

        @Override
        public QAParams[] newArray(int size) {
            return new QAParams[size];
        }
    };

    private static final int MAX_PARAMS_SIZE = 50;

    /**
     * 平台
     */
    private String platform;

    /**
     * 系统版本
     */
    private String osVersion;

    /**
     * app版本
     */
    private String appVersion;

    /**
     * weex框架版本
     */
    private String weexVersion;

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * app名称
     */
    private String appName;

    /**
     * 设备宽度
     */
    private String deviceWidth;

    /**
     * 设备高度
     */
    private String deviceHeight;

    /**
     * 日志菜单
     * 1 开启
     * 0 禁止
     */
    private String shouldInfoCollect;

    /**
     * debug and DEFAULT:0,V: 2,D: 3,I: 4,W: 5,E: 6,N: 7
     */
    private String logLevel;

    /**
     * 是否需要单独初始化 v8，1 需要，0不需要
     */
    private String needInitV8 = "1";

    /**
     * 应用类型
     */
    private String appType;

    /**
     * v8引擎初始化配置参数
     */
    private String v8CmdlineOptions;
    /**
     * 是否启用tracing log
     */
    private boolean isEnableTracing;

    /**
     * Null until setOptions is called, and setOptions keeps the caller's map itself, so later
     * changes the caller makes to that map are seen here. After unparceling it is always a
     * HashMap, possibly empty.
     */
    private Map<String, String> options;

    public QAParams() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel; reading one field out
     * of place shifts every value after it.
     */
    private QAParams(Parcel in) {
        platform = in.readString();
        osVersion = in.readString();
        appVersion = in.readString();
        weexVersion = in.readString();
        deviceModel = in.readString();
        appName = in.readString();
        deviceWidth = in.readString();
        deviceHeight = in.readString();
        shouldInfoCollect = in.readString();
        logLevel = in.readString();
        needInitV8 = in.readString();
        appType = in.readString();
        v8CmdlineOptions = in.readString();
        // The tracing flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isEnableTracing = in.readByte() != 0;
        // A fresh map is created even when the sender's options were null, so a received object
        // never has null options.
        options = new HashMap<>();
        // For example, a sender with the map {"a":"1","b":"2"} wrote 2 followed by
        // "a","1","b","2", so this loop reads four strings.
        int len = in.readInt();
        // A count of 0 or a negative count reads no pairs and leaves options empty.
        // Every written pair is read, so later values stay aligned.
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                String key = in.readString();
                String value = in.readString();
                options.put(key, value);
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings, a byte and an int, with no file descriptors.
        return 0;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceHeight() {
        return deviceHeight;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * @return 原始设备宽度
     */
    public String getDeviceWidth() {
        return deviceWidth;
    }

    /**
     * A null level, either never set or received as null, is returned as "" so callers need no
     * null check.
     */
    public String getLogLevel() {
        if (logLevel == null) {
            return "";
        }

        return logLevel;
    }

    /**
     * Mode and appType are the same field; setMode writes it.
     */
    public String getMode() {
        return appType;
    }

    /**
     * The field starts as "1" and the setter stores only "1" or "0", so null can only come from a
     * received parcel. That case is returned as "".
     */
    public String getNeedInitV8() {
        if (needInitV8 != null) {
            return needInitV8;
        }
        return "";
    }

    /**
     * Returns the stored map itself, typed as Object; it is null before setOptions on an object
     * made with the no-arg constructor.
     */
    public Object getOptions() {
        return options;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getShouldInfoCollect() {
        return shouldInfoCollect;
    }

    public String getV8CmdlineOptions() {
        return v8CmdlineOptions;
    }

    public String getWeexVersion() {
        return weexVersion;
    }

    public boolean isEnableTracing() {
        return isEnableTracing;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceHeight(String deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * @param deviceWidth 设置原始设备宽度
     * @deprecated 勿用
     */
    @Deprecated
    public void setDeviceWidth(String deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setEnableTracing(boolean enableTracing) {
        isEnableTracing = enableTracing;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setMode(String mode) {
        this.appType = mode;
    }

    /**
     * Stores "1" for true and "0" for false, the same form the field's default uses.
     */
    public void setNeedInitV8(boolean needInitV8) {
        this.needInitV8 = (needInitV8) ? "1" : "0";
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShouldInfoCollect(String shouldInfoCollect) {
        this.shouldInfoCollect = shouldInfoCollect;
    }

    public void setV8CmdlineOptions(String v8CmdlineOptions) {
        this.v8CmdlineOptions = v8CmdlineOptions;
    }

    public void setWeexVersion(String weexVersion) {
        this.weexVersion = weexVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(osVersion);
        dest.writeString(appVersion);
        dest.writeString(weexVersion);
        dest.writeString(deviceModel);
        dest.writeString(appName);
        dest.writeString(deviceWidth);
        dest.writeString(deviceHeight);
        dest.writeString(shouldInfoCollect);
        dest.writeString(logLevel);
        dest.writeString(needInitV8);
        dest.writeString(appType);
        dest.writeString(v8CmdlineOptions);
        dest.writeByte((byte) (isEnableTracing ? 1 : 0));
        // The no-arg constructor leaves options null, which is written as an empty map.
        if (options == null) {
            dest.writeInt(0);
            return;
        }
        // Writes the size first so the reader knows how many pairs follow; the pairs go in the
        // map's iteration order, and the reader puts them into a HashMap, so their order does not
        // matter.
        dest.writeInt(options.size());
        for (Map.Entry<String, String> entry : options.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
