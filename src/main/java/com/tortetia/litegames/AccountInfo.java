/*
 * Keeps the signed-in account's state in one process-wide instance and mirrors it into the shared
 * UserSession. updateFromAccount fills the fields from an AuthAccount, hashes the OpenID, and
 * pushes the result to UserSession. A null account goes to reset, which blanks the fields and
 * clears UserSession. The hashing helpers return an empty string instead of throwing.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.support.account.result.AuthAccount;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 账号管理类
 */
public class AccountInfo {
    private static final AccountInfo instance = new AccountInfo();

    // 是否已经初始化
    private boolean initialized = false;

    // 是否已经登录
    private boolean loggedIn;

    // 票据
    private String sessionId;

    // 用户标识
    private String userId;

    // 服务国家码
    private String homeCountry;

    // 国家码
    private String countryCode;

    private String ticket;

    // 用户名
    private String userName;

    // 用户头像
    private String avatarUri;

    // 状态码
    private int statusCode;

    // 年龄段
    private String ageRange;

    // OpenID
    private String openId;

    // OpenID的SHA-256摘要
    private String hashedOpenId;

    /**
     * Each byte becomes two hex digits, zero-padded below 0x10, and the English locale keeps the
     * uppercasing independent of the device locale; bytes {0x0A, 0xFF} become "0AFF". Null input
     * yields null, and an empty array yields an empty string.
     */
    private static String toHex(byte[] bytes) {
        String result = null;

        if (bytes != null) {
            int size = bytes.length;
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < size; index++) {
                buffer.append((bytes[index] & 0xff) < 0x10 ? "0" + Integer.toHexString(bytes[index] & 0xFF)
                                                           : Integer.toHexString(bytes[index] & 0xFF));
            }
            result = buffer.toString().toUpperCase(Locale.ENGLISH);
        }
        return result;
    }

    /**
     * Returns 64 uppercase hex characters for the 32-byte SHA-256 digest, or an empty string if
     * the platform has no SHA-256 provider.
     */
    private static String sha256Hex(byte[] value) {
        String result = "";
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            result = toHex(sha256.digest(value));
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.eF("AccountInfo", "NoSuchAlgorithmException");
        }
        return result;
    }

    public static AccountInfo getInstance() {
        return instance;
    }

    /**
     * 同步信息
     */
    private void syncUserSession() {
        // Called only from updateFromAccount after the fields are set, so it copies fresh values
        // and always flags the login as successful.
        UserSession userSession = UserSession.getInstance();
        userSession.setLoginSuccessful(true);
        userSession.setSessionId(sessionId);
        userSession.setUserName(userName);
        userSession.setHomeCountry(homeCountry);
        userSession.setUserId(userId);

        // Device id fields are written only while the session's config toggle is on. Otherwise
        // the UserSession device fields keep their previous values.
        Toggleable options = AppSession.getInstance().config;
        if (options != null && options.isEnabled()) {
            HwDeviceIdEx deviceId = new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext());
            HwDeviceIdEx.UniqueId deviceIdInfo = deviceId.getUniqueId();
            userSession.setDeviceType(deviceIdInfo.type + "");
            userSession.setDeviceId(deviceIdInfo.id);
        }
    }

    /**
     * A null or empty OpenID gives an empty result rather than a digest, so hashedOpenId stays
     * empty for accounts without one.
     */
    private static String hashOpenId(String openId) {
        String result = "";
        if (TextUtils.isEmpty(openId)) {
            return result;
        }
        try {
            result = sha256Hex(openId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            FastLogUtils.eF("AccountInfo", "UnsupportedEncodingException");
        }
        return result;
    }

    /**
     * Leaves initialized true while logged out, so isInitialized separates a known logged-out
     * state from never having run; statusCode goes back to 18, as in resetStatusCode.
     */
    public void reset() {
        initialized = true;
        loggedIn = false;
        sessionId = "";
        userId = "";
        homeCountry = "";
        ticket = "";
        userName = "";
        avatarUri = "";
        statusCode = 18;
        ageRange = "";
        openId = "";
        hashedOpenId = "";
        // Clears UserSession too, so it no longer holds the previous user's session.
        UserSession.getInstance().clear();
    }

    public void resetStatusCode() {
        statusCode = 18;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void updateFromAccount(AuthAccount authAccount) {
        // A null account is treated as a sign-out and goes through reset.
        if (authAccount == null) {
            reset();
            return;
        }
        initialized = true;
        loggedIn = true;

        // Uid and OpenID are mapped from null to an empty string before hashing; the remaining
        // fields are copied as given and may be null.
        userId = authAccount.getUid() != null ? authAccount.getUid() : "";
        openId = authAccount.getOpenId() != null ? authAccount.getOpenId() : "";
        hashedOpenId = hashOpenId(openId);
        homeCountry = authAccount.getServiceCountryCode();
        countryCode = authAccount.getCountryCode();
        userName = authAccount.getDisplayName();
        avatarUri = authAccount.getAvatarUriString();
        ageRange = authAccount.getAgeRange();
        syncUserSession();
    }

    /**
     * Only the local field changes; UserSession sees the new country on the next syncUserSession.
     */
    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    /**
     * Writes the id both here and into UserSession, so the two stay in step without a full sync.
     */
    public void setSessionId2(String sessionId) {
        this.sessionId = sessionId;
        UserSession.getInstance().setSessionId(sessionId);
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
