/*
 * Keeps the current user's account state in one shared instance and mirrors it into the
 * process-wide UserSession. update copies identity fields from an AuthAccount, stores a SHA-256
 * hex digest of the open id, and then calls syncUserSession. A null account goes to clear2
 * instead, which blanks the fields it lists and clears UserSession. setSessionId2 writes the
 * session id to both places, so they stay in step between updates.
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

public class AccountInfo2 {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AccountInfo2 INSTANCE = new AccountInfo2();
    private String displayName;
    private int statusCode;
    private boolean loggedIn;
    private String userId;
    private String sessionId;
    private String homeCountry;
    private String guestToken;
    private String avatarUri;
    private String openIdHash;
    private String openId;
    private String ageRange;
    private String countryCode;
    private boolean accountReady = false;

    /**
     * Masks each byte to 0..255 and pads values below 16 with a leading zero, so every byte yields
     * two digits, then uppercases the result; for example, bytes 0x0A and 0xFF give "0AFF". A null
     * array returns null.
     */
    private static String toHexString(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        int length = bArr.length;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append((bArr[i] & 255) < 16 ? "0" + Integer.toHexString(bArr[i] & 255) : Integer.toHexString(bArr[i] & 255));
        }
        return stringBuffer.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Returns an empty string instead of throwing when SHA-256 is unavailable.
     */
    private static String sha256Hex(byte[] bArr) {
        try {
            return toHexString(MessageDigest.getInstance("SHA-256").digest(bArr));
        } catch (NoSuchAlgorithmException unused) {
            FastLogUtils.eF("AccountInfo", "NoSuchAlgorithmException");
            return "";
        }
    }

    public static AccountInfo2 getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the session logged in and copies the cached identity fields, including whatever
     * sessionId holds at that moment. Device type and id are added only when AccountConfig has a
     * readiness object that reports ready; deviceType is turned into text by appending it to an
     * empty string.
     */
    private void syncUserSession() {
        UserSession instance = UserSession.getInstance();
        instance.setLoginSuccessful(true);
        instance.setSessionId(sessionId);
        instance.setUserId(userId);
        instance.setUserName(displayName);
        instance.setHomeCountry(homeCountry);
        Readiness readiness = AccountConfig.getInstance().readiness;
        if (readiness != null && readiness.isReady()) {
            HwDeviceIdEx.DeviceIdInfo deviceIdInfo = new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getDeviceIdInfo();
            instance.setDeviceType(deviceIdInfo.deviceType + "");
            instance.setDeviceId(deviceIdInfo.deviceId);
        }
    }

    /**
     * Null or empty input yields an empty string without hashing; otherwise the UTF-8 bytes are
     * hashed into 64 uppercase hex characters.
     */
    private static String hashOpenId(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return sha256Hex(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException unused) {
            FastLogUtils.eF("AccountInfo", "UnsupportedEncodingException");
            return "";
        }
    }

    public void clear2() {
        // accountReady is set true even when clearing, so isAccountReady tells that the state has
        // been set, not that a user is logged in.
        accountReady = true;
        loggedIn = false;
        sessionId = "";
        userId = "";
        homeCountry = "";
        guestToken = "";
        displayName = "";
        avatarUri = "";
        statusCode = 18;
        ageRange = "";
        openId = "";
        openIdHash = "";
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

    public boolean isAccountReady() {
        return accountReady;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void update(AuthAccount authHuaweiId) {
        if (authHuaweiId == null) {
            clear2();
            return;
        }
        accountReady = true;
        loggedIn = true;
        // A null uid or open id becomes an empty string, so hashOpenId takes its empty branch; the
        // fields below are stored as returned and may be null.
        userId = authHuaweiId.getUid() != null ? authHuaweiId.getUid() : "";
        openId = authHuaweiId.getOpenId() != null ? authHuaweiId.getOpenId() : "";
        openIdHash = hashOpenId(openId);
        homeCountry = authHuaweiId.getServiceCountryCode();
        countryCode = authHuaweiId.getCountryCode();
        displayName = authHuaweiId.getDisplayName();
        avatarUri = authHuaweiId.getAvatarUriString();
        ageRange = authHuaweiId.getAgeRange();
        syncUserSession();
    }

    public void setHomeCountry(String str) {
        homeCountry = str;
    }

    public void setSessionId2(String str) {
        sessionId = str;
        UserSession.getInstance().setSessionId(str);
    }

    public void setStatusCode(int i) {
        this.statusCode = i;
    }
}
