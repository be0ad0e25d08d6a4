package com.huawei.quickgame.quickmodule.api.module.gameservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * cpClient information entity
 *
 */
public final class CpClientInfo implements Parcelable {
    /**
     * Rebuilds instances written by writeToParcel.
     */
    public static final Creator<CpClientInfo> CREATOR = new Creator<CpClientInfo>() {
        @Override
        public CpClientInfo createFromParcel(Parcel in) {
            return new CpClientInfo(in);
        }

        @Override
        public CpClientInfo[] newArray(int size) {
            return new CpClientInfo[size];
        }
    };

    /**
     * Third-party application cpInfo
     */
    private String appId;
    /**
     * cpId, channelId and requestId stay null until their setters run, unless the object was read
     * from a Parcel.
     */
    private String cpId;
    private String clientPackage;
    /**
     * channelId
     */
    private String channelId;

    /**
     * requestId
     */
    private String requestId;

    /*
     * Create a {@code CpClientInfo} with a {@code String} package name.
     *
     * @param clientPackage {@code String} the package name of third-party application
     */
    public CpClientInfo(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /*
     * Create a {@code CpClientInfo} with a {@code String} appId and a {@code String} package name.
     *
     * @param appId {@code String} the app_id of third-party application
     * @param clientPackage {@code String} the package name of third-party application
     */
    public CpClientInfo(String appId, String clientPackage) {
        this.appId = appId;
        this.clientPackage = clientPackage;
    }

    /**
     * Read the {@code CpClientInfo} from a {@code Parcel}.
     *
     * @param in {@code Parcel} from which the {@code clientPackage}  is read
     */
    private CpClientInfo(Parcel in) {
        // Read order must match writeToParcel exactly: appId, cpId, clientPackage, channelId,
        // requestId. Reordering either side silently swaps fields.
        this.appId = in.readString();
        this.cpId = in.readString();
        this.clientPackage = in.readString();
        this.channelId = in.readString();
        this.requestId = in.readString();
    }

    /**
     * Returns its argument unchanged. The getters that use it behave the same as a direct field
     * read.
     */
    private static <T> T get(T obj) {
        return obj;
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written; no file descriptors are carried.
        return 0;
    }

    public String getAppId() {
        return get(this.appId);
    }

    public String getChannelId() {
        return get(this.channelId);
    }


    public String getClientPackage() {
        return get(this.clientPackage);
    }

    public String getCpId() {
        return get(this.cpId);
    }

    /**
     * get requestId
     *
     * @return requestId
     */
    public String getRequestId() {
        return this.requestId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }


    /**
     * set requestId
     *
     * @param requestId requestId
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // Only appId is printed, so cpId, package, channelId and requestId never reach logs
        // through toString.
        return "[" + "appId=" + appId + ']';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Null strings are allowed here and come back as null. The order below is the one the
        // Parcel constructor reads.
        out.writeString(this.appId);
        out.writeString(this.cpId);
        out.writeString(this.clientPackage);
        out.writeString(this.channelId);
        out.writeString(this.requestId);
    }
}
