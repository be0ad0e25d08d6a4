/*
 * Reads and writes child mode settings in SettingDB, mostly one value per user. Each per-user key
 * is a ChildModeKeys prefix followed by the digest of the current session user id, computed again
 * on every call, so changing the session user changes which stored values are seen. The password
 * and security answer are stored through PasswordEncryptor and checked with verify, while the
 * security question is stored with SecureDataUtil so it can be decrypted for display. The instance
 * holds no state of its own; every value lives in SettingDB.
 */
package com.huawei.litegames.service.childmode;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.service.settings.view.activity.SettingApplicationServiceActivity;
import com.tortetia.litegames.SecureDataUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PasswordEncryptor;
import com.huawei.appmarket.support.storage.SettingDB;

public class SecretDataManager {
    private static final String TAG = "SecretDataManager";

    private static volatile SecretDataManager instance;

    private SecretDataManager() {
    }

    public static String encrypt(String text) {
        return PasswordEncryptor.encrypt(text);
    }

    public static boolean verify(String text, String stored) {
        return PasswordEncryptor.verify(text, stored);
    }

    /**
     * Returns the digest of the user id, or an empty string when the id or its digest is null,
     * which leaves the key with no user suffix.
     */
    public static String hashUserId(String userid) {
        if (userid == null) {
            AppLogger2.logVerbose(TAG, "userid is null");
            return "";
        }
        String hash = SecureDataUtil.digest(userid);
        if (hash == null) {
            return "";
        }
        return hash;
    }

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads, and the lock keeps two threads from both creating one.
     */
    public static SecretDataManager getInstance() {
        if (instance == null) {
            synchronized (SecretDataManager.class) {
                if (instance == null) {
                    instance = new SecretDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults to 0 when the current user has no stored time.
     */
    public long getLastInputTime() {
        return SettingDB.getInstance().getLong(
                ChildModeKeys.lastInputTimeKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), 0L);
    }

    public int getRetryTime() {
        return SettingDB.getInstance().getInt(
                ChildModeKeys.retryTimeKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), 0);
    }

    /**
     * Defaults to true until clearFirstSetFlag writes false for the current user.
     */
    public boolean isFirstSetFlag() {
        return SettingDB.getInstance().getBoolean(
                ChildModeKeys.firstSetFlagKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()),
                true);
    }

    public void clearFirstSetFlag() {
        SettingDB.getInstance().putBoolean(
                ChildModeKeys.firstSetFlagKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), false);
    }

    /**
     * Stored without a user suffix, so this flag and the system time stamp are shared by all users
     * of the device.
     */
    public boolean isClickOk() {
        return SettingDB.getInstance().getBoolean(ChildModeKeys.isClickOkKey, false);
    }

    public long getSystemTimeStamp() {
        return SettingDB.getInstance().getLong(ChildModeKeys.systemTimeStampKey, 0L);
    }

    /**
     * Defaults to 0, the switchOff code, when nothing is stored for the user.
     */
    public int getChildModeSwitchStatus() {
        return SettingDB.getInstance().getInt(
                ChildModeKeys.switchStatusKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), 0);
    }

    public int getChildPasswordRetryCount() {
        return SettingDB.getInstance().getInt(
                ChildModeKeys.passwordRetryCountKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), 0);
    }

    public long getChildPasswordRetryTimeStamp() {
        return SettingDB.getInstance().getLong(
                ChildModeKeys.passwordRetryTimeStampKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), 0L);
    }

    /**
     * Returns the encrypted form written by setChildModePassword, or an empty string if none;
     * compare input against it with verify.
     */
    public String getChildModePassword() {
        return SettingDB.getInstance().getString(
                ChildModeKeys.childModePasswordKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), "");
    }

    /**
     * Decrypts the stored question; an empty or missing value returns an empty string without
     * calling decrypt.
     */
    public String getSecurityQuestion() {
        String question = SettingDB.getInstance().getString(
                ChildModeKeys.securityQuestionKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), "");
        if (!TextUtils.isEmpty(question)) {
            return SecureDataUtil.decrypt(question);
        }
        return "";
    }

    public String getSecurityQuestionAnswer() {
        return SettingDB.getInstance().getString(
                ChildModeKeys.securityQuestionAnswerKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), "");
    }

    public void setClickOk(boolean isClickOk) {
        SettingDB.getInstance().putBoolean(ChildModeKeys.isClickOkKey, isClickOk);
    }

    /**
     * Records the current wall-clock time in milliseconds, overwriting the previous value.
     */
    public void setSystemTimeStamp() {
        SettingDB.getInstance().putLong(ChildModeKeys.systemTimeStampKey, System.currentTimeMillis());
    }

    public void setChildModeSwitchStatus(int childModeSwitchStatus) {
        SettingDB.getInstance().putInt(
                ChildModeKeys.switchStatusKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()),
                childModeSwitchStatus);
    }

    /**
     * Sets the current user's retry count back to the value that
     * SettingApplicationServiceActivity.getPasswordRetryCount returns.
     */
    public void resetChildPasswordRetryCount() {
        SettingDB.getInstance().putInt(ChildModeKeys.passwordRetryCountKey
                + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), SettingApplicationServiceActivity.getPasswordRetryCount());
    }

    public void setChildPasswordRetryTimeStamp(long timeStamp) {
        SettingDB.getInstance().putLong(
                ChildModeKeys.passwordRetryTimeStampKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()),
                timeStamp);
    }

    public void setLastInputTime(long lastInputTime) {
        SettingDB.getInstance().putLong(ChildModeKeys.lastInputTimeKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), lastInputTime);
    }

    /**
     * Only whether the password is empty is logged, never its value.
     */
    public void setChildModePassword(String password) {
        AppLogger2.logInfo(TAG, " psd empty : " + TextUtils.isEmpty(password));
        SettingDB.getInstance().putString(
                ChildModeKeys.childModePasswordKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()),
                SecretDataManager.encrypt(password));
    }

    public void setRetryTime(int retryTime) {
        SettingDB.getInstance().putInt(ChildModeKeys.retryTimeKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()), retryTime);
    }

    /**
     * Uses SecureDataUtil encryption, which getSecurityQuestion reverses with decrypt, unlike the
     * password and answer, so the plain question can be shown again.
     */
    public void setSecurityQuestion(String question) {
        AppLogger2.logInfo(TAG, " mSecurityQuestion empty : " + TextUtils.isEmpty(question));
        SettingDB.getInstance().putString(ChildModeKeys.securityQuestionKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()),
                SecureDataUtil.encrypt(question));
    }

    /**
     * Stored through PasswordEncryptor like the password, so it is checked with verify rather than
     * read back.
     */
    public void setSecurityQuestionAnswer(String answer) {
        AppLogger2.logInfo(TAG, " mSecurityQuestion empty : " + TextUtils.isEmpty(answer));
        SettingDB.getInstance().putString(
                ChildModeKeys.securityQuestionAnswerKey + SecretDataManager.hashUserId(UserSession.getInstance().getUserId()),
                SecretDataManager.encrypt(answer));
    }
}
