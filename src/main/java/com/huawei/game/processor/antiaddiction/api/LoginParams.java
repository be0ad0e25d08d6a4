/*
 * Login options for an anti-addiction login session, passed between components as a Parcelable or
 * built from a JSON string. Parceling writes and reads the fields in one fixed order.
 * fromJsonString fills only the sub-app, sign-in, user-info, display and appId fields.
 * packageName, appName, leagueAppId and forceAuth are set in code through setters and travel only
 * through the parcel.
 */
package com.huawei.game.processor.antiaddiction.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tortetia.litegames.AntiAddictionProcessorType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆时参数
 */
public class LoginParams implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a parcel, including arrays of them.
     */
    public static final Creator<LoginParams> CREATOR = new Creator<LoginParams>() {
        @Override
        public LoginParams createFromParcel(Parcel in) {
            return new LoginParams(in);
        }

        @Override
        public LoginParams[] newArray(int size) {
            return new LoginParams[size];
        }
    };
    private String subAppId;
    private String subPackageName;
    private boolean needSignIn = false;
    private boolean needUserInfo = false;

    private String displayName;
    private String avatar;

    private String appId;
    private String packageName;
    private String appName;
    private String leagueAppId;
    private boolean forceAuth = false;

    public LoginParams() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value. Booleans come back as one byte each, true when the byte is non-zero.
     */
    protected LoginParams(Parcel in) {
        subAppId = in.readString();
        subPackageName = in.readString();
        needSignIn = in.readByte() != 0;
        needUserInfo = in.readByte() != 0;
        displayName = in.readString();
        avatar = in.readString();
        appId = in.readString();
        packageName = in.readString();
        appName = in.readString();
        leagueAppId = in.readString();
        forceAuth = in.readByte() != 0;
    }

    /**
     * 生成参数
     *
     * @param data 包含属性的json字符串
     * @return 成功返回参数实例，失败返回空
     */
    public static LoginParams fromJsonString(String data) {
        // Null or "" returns null at once, without touching the JSON parser.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            LoginParams loginParams = new LoginParams();
            // optString yields "" for a missing key, so absent string fields become empty strings
            // rather than null. For example, {"appId":"a1"} gives appId "a1", subAppId "",
            // displayName "" and needSignIn false, while packageName stays null.
            loginParams.setSubAppId(jsonObject.optString("subAppId"));
            loginParams.setSubPackageName(jsonObject.optString("subPackageName"));
            // The JSON keys carry an "is" prefix ("isNeedSignIn", "isNeedUserInfo") that the field
            // names lack. A missing key reads as false.
            boolean needSignIn = jsonObject.optBoolean("isNeedSignIn");
            loginParams.setNeedSignIn(needSignIn);
            boolean needUserInfo = jsonObject.optBoolean("isNeedUserInfo");
            loginParams.setNeedUserInfo(needUserInfo);
            loginParams.setDisplayName(jsonObject.optString("displayName"));
            loginParams.setAvatar(jsonObject.optString("avatar"));
            loginParams.setAppId(jsonObject.optString("appId"));
            // packageName, appName, leagueAppId and forceAuth are not read from the JSON. They
            // keep their defaults: null, or false for forceAuth.
            return loginParams;
        } catch (JSONException e) {
            // Malformed JSON is logged under the "LoginParams" tag and turned into null, so
            // callers must check the result for null.
            AntiAddictionProcessorType.INSTANCE.e("LoginParams", "fromJsonString failed");
            return null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * appName, leagueAppId and forceAuth have setters but no getters here. Their values leave this
     * class only through writeToParcel.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLeagueAppId(String leagueAppId) {
        this.leagueAppId = leagueAppId;
    }

    public void setForceAuth(boolean forceAuth) {
        this.forceAuth = forceAuth;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSubAppId() {
        return subAppId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubPackageName() {
        return subPackageName;
    }

    public boolean isNeedSignIn() {
        return needSignIn;
    }

    public boolean isNeedUserInfo() {
        return needUserInfo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNeedSignIn(boolean needSignIn) {
        this.needSignIn = needSignIn;
    }

    public void setNeedUserInfo(boolean needUserInfo) {
        this.needUserInfo = needUserInfo;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public void setSubPackageName(String subPackageName) {
        this.subPackageName = subPackageName;
    }

    /**
     * The write order must mirror the Parcel constructor. Each boolean is stored as a byte, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subAppId);
        dest.writeString(subPackageName);
        dest.writeByte((byte) (needSignIn ? 1 : 0));
        dest.writeByte((byte) (needUserInfo ? 1 : 0));
        dest.writeString(displayName);
        dest.writeString(avatar);
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(leagueAppId);
        dest.writeByte((byte) (forceAuth ? 1 : 0));
    }
}
