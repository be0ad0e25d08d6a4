/*
 * Keeps the account's session id, due times, validity times, site id and a cached user info object
 * in the "UserAuth.DataStorage" preference store, and mirrors each in a field so the getters read
 * memory only. One process-wide instance is created lazily. Its constructor reloads every stored
 * value only when the stored cache version equals 1; otherwise it deletes three files under the
 * app's data directory and leaves the fields at their -1/null defaults. Each setter writes its
 * field and its store key together. The due-time setters turn a count of seconds into an absolute
 * epoch-millisecond time. openId and pseudoId live in memory only.
 */
package com.huawei.appgallery.account.userauth.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortetia.litegames.UserAuthAgent;
import com.huawei.appgallery.account.userauth.impl.UserInfo;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来管理账号SH存储的类
 */
public class AccountSharedPreference extends SharedPreferencesWrapper2 {

    /**
     * 站点ID
     */
    private static final String SITE_ID = "SITE_ID";
    /**
     * 用户SessionId有效期
     */
    private static final String SESSION_DUE_TIME = "SESSION_DUE_TIME";
    /**
     * accessToken有效期
     */
    private static final String TOKEN_DUE_TIME = "TOKEN_DUE_TIME";
    /**
     * 用户Session
     */
    private static final String ACCOUNT_SESSION_ID = "ACCOUNT_SESSION_ID";
    /**
     * accessToken有效时间
     */
    private static final String TOKEN_VALIDITY_TIME = "TOKEN_VALIDITY_TIME";
    /**
     * session有效时间
     */
    private static final String SESSION_VALIDITY_TIME = "SESSION_VALIDITY_TIME";
    /**
     * 缓存用户信息
     */
    private static final String ACCOUNT_CACHE = "ACCOUNT_CACHE";
    /**
     * 用户信息版本号
     */
    private static final String ACCOUNT_CACHE_VERSION = "ACCOUNT_VERSOIN";
    /**
     * 当前key的版本号
     */
    private static final int ACCOUNT_CURRENT_VERSION = 1;
    private static final String TAG = "AccountSP";
    /**
     * Paths are built from this app's package name when the class loads; deleteInvalidCacheFiles
     * removes each of them when the stored version does not match.
     */
    private static final List<String> ADVANCED_FILE_NAMES = new ArrayList<String>() {{
        String phoneName = ApplicationWrapper.getInstance().getContext().getPackageName();
        add("data/data/" + phoneName + "/shared_prefs/HwAccount.xml");
        add("data/data/" + phoneName + "/files/Log/hwid_advanced_log.txt");
        add("data/data/" + phoneName + "/files/accounts.xml");
    }};
    /**
     * volatile so that a thread which sees a non-null reference in getInstance also sees the
     * fields the constructor set.
     */
    private static volatile AccountSharedPreference instance = null;
    /**
     * Monitor used only for the creation step in getInstance.
     */
    private static final Object LOCK = new Object();
    /**
     * openId and pseudoId have no preference key, so they are lost when the process ends, and
     * clear() does not reset them.
     */
    private String openId;
    private String pseudoId;
    private String mSiteId;

    /**
     * -1 stays only when the version check fails; loadCache replaces it with 0 for any key that
     * was never stored.
     */
    private long mTokenDueTime = -1;
    private long mSessionDueTime = -1;
    private String mSessionId = null;

    /**
     * Validity times are stored exactly as given, with no conversion, unlike the due times.
     */
    private int mSessionValidityTime = -1;
    private int mTokenValidityTime = -1;

    private UserInfo mUserInfo;

    private AccountSharedPreference() {
        super("UserAuth.DataStorage");
        // The version key is written only by cacheUserInfo, so a store that never cached user info
        // reads 0 here and takes the cleanup branch, even if session or token values were saved.
        int version = getInt(ACCOUNT_CACHE_VERSION, 0);
        if (ACCOUNT_CURRENT_VERSION == version) {
            loadCache();
        } else {
            // A failed delete is only logged, and construction still completes.
            deleteInvalidCacheFiles();
            UserAuthAgent.INSTANCE.i(TAG, "version unfit:" + version);
        }
    }

    private void deleteInvalidCacheFiles() {
        for (String next : ADVANCED_FILE_NAMES) {
            if (!FileUtil.deleteFile(new File(next))) {
                // Each failure is logged per path, and the loop still tries the remaining paths.
                UserAuthAgent.INSTANCE.e(TAG, "delete cache file error, file name is: " + next);
            }
        }
    }

    /**
     * <p>Returns instance of AccountSharedPreference
     *
     * @return instance of AccountSharedPreference
     */
    public static AccountSharedPreference getInstance() {
        // The unlocked first check skips LOCK once the instance exists; the second check inside
        // stops two threads that both saw null from building two instances.
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new AccountSharedPreference();
                }
            }
        }
        return instance;
    }

    /**
     * The defaults here are 0 and "" rather than -1/null, so after loadCache an absent key reads
     * as 0.
     */
    private void loadCache() {
        mTokenDueTime = getLong(TOKEN_DUE_TIME, 0L);
        mSessionDueTime = getLong(SESSION_DUE_TIME, 0L);
        // Read with the secret-string accessor because setSessionId writes it with
        // putSecretString.
        mSessionId = getSecretString(ACCOUNT_SESSION_ID, "");
        mTokenValidityTime = getInt(TOKEN_VALIDITY_TIME, 0);
        mSessionValidityTime = getInt(SESSION_VALIDITY_TIME, 0);
        mSiteId = getString(SITE_ID, "");
        // User info is loaded last; a parse failure there calls clear(), which runs loadCache
        // again.
        loadCacheUserInfo();
    }

    private void loadCacheUserInfo() {
        // An empty string means nothing is cached and leads to the branch that nulls mUserInfo.
        String accountCache = getSecretString(ACCOUNT_CACHE, "");
        if (!TextUtils.isEmpty(accountCache)) {
            try {
                JSONObject json = new JSONObject(accountCache);
                UserInfo userInfo = new UserInfo();
                userInfo.fromJson(json);
                // Assigned only after fromJson returns, so an exception leaves the previous
                // mUserInfo untouched.
                mUserInfo = userInfo;
            } catch (JSONException e) {
                UserAuthAgent.INSTANCE.e(TAG, "cacheUserSessionStr error JSONException");
                // Any parse or reflection failure wipes the whole store through clear(), not just
                // the user cache; if ACCOUNT_CACHE then reads empty, the reload sets mUserInfo to
                // null.
                clear();
            } catch (IllegalArgumentException e) {
                UserAuthAgent.INSTANCE.e(TAG, "cacheUserSessionStr error IllegalArgumentException");
                clear();
            } catch (IllegalAccessException e) {
                UserAuthAgent.INSTANCE.e(TAG, "cacheUserSessionStr error IllegalAccessException");
                clear();
            } catch (InstantiationException e) {
                UserAuthAgent.INSTANCE.e(TAG, "cacheUserSessionStr error InstantiationException");
                clear();
            } catch (ClassNotFoundException e) {
                UserAuthAgent.INSTANCE.e(TAG, "cacheUserSessionStr error ClassNotFoundException");
                clear();
            }
        } else {
            mUserInfo = null;
        }
    }

    /**
     * Cache user info
     *
     * @param userInfo User info bean
     */
    public void cacheUserInfo(@NonNull UserInfo userInfo) {
        try {
            // If toJson throws, nothing is written and mUserInfo keeps its old value.
            String userInfoStr = userInfo.toJson();
            putSecretString(ACCOUNT_CACHE, userInfoStr);
            // Writing the version here is what lets the next construction pass the check and call
            // loadCache.
            putInt(ACCOUNT_CACHE_VERSION, ACCOUNT_CURRENT_VERSION);
            mUserInfo = userInfo;
        } catch (IllegalAccessException e) {
            // The failure is only logged; the caller gets no signal.
            UserAuthAgent.INSTANCE.e(TAG, "cache user failed");
        }
    }

    /**
     * clear clear all cache
     */
    @Override
    public void clear() {
        // After the parent clears, loadCache re-reads every persisted field so that memory matches
        // storage; openId and pseudoId are left as they are.
        super.clear();
        loadCache();
    }

    /**
     * get openId
     *
     * @return openId
     */
    public String getOpenId() {
        return openId;
    }


    /**
     * getPseudoId
     *
     * @return pseudoId
     */
    public String getPseudoId() {
        return pseudoId;
    }


    /**
     * <p>Return session due time in milliseconds since 1970.
     *
     * @return session due time in milliseconds since 1970.
     */
    public long getSessionDueTime() {
        return mSessionDueTime;
    }

    /**
     * <p>Return current session id.</p>
     *
     * @return current session id
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Return session valid time
     *
     * @return session valid time
     */
    public int getSessionValidityTime() {
        return mSessionValidityTime;
    }

    /**
     * <p>Return siteId</p>
     *
     * @return siteId
     */
    public String getSiteId() {
        return mSiteId;
    }

    /**
     * <p>Return access token due time in milliseconds since 1970.
     *
     * @return access token due time in milliseconds since 1970.
     */
    public long getTokenDueTime() {
        return mTokenDueTime;
    }

    /**
     * Return token valid time
     *
     * @return token valid time
     */
    public int getTokenValidityTime() {
        return mTokenValidityTime;
    }

    /**
     * <p>Return current user info bean.</p>
     *
     * @return current user info bean.
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * set openId
     *
     * @param openId openId
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * setPseudoId
     *
     * @param pseudoId pseudoId
     */
    public void setPseudoId(String pseudoId) {
        this.pseudoId = pseudoId;
    }

    /**
     * Set session valid time in seconds.
     *
     * @param expirationTime valid time
     */
    public void setSessionDueTime(int expirationTime) {
        // Converts a lifetime in seconds to an absolute time. For example, 3600 at now =
        // 1,000,000,000,000 ms gives 1,000,003,600,000. The 1000L makes the product a long, so
        // 3,000,000 seconds gives 3,000,000,000 instead of overflowing int.
        mSessionDueTime = System.currentTimeMillis() + (expirationTime * 1000L);
        // Persisted so that loadCache restores the same absolute time after a restart.
        putLong(SESSION_DUE_TIME, mSessionDueTime);
    }

    /**
     * <p>Set current session id.</p>
     */
    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
        // Written with the same secret-string method that loadCache reads it with.
        putSecretString(ACCOUNT_SESSION_ID, sessionId);
    }

    /**
     * <p>Set session valid time.</p>
     */
    public void setSessionValidityTime(int expirationTime) {
        // Stored as given; the absolute due time is set separately through setSessionDueTime.
        mSessionValidityTime = expirationTime;
        putInt(SESSION_VALIDITY_TIME, mSessionValidityTime);
    }

    /**
     * <p>Set siteId</p>
     *
     * @param siteId (String) The siteId input
     */
    public void setSiteId(String siteId) {
        // Plain string storage; loadCache reads it back with getString and the default "".
        mSiteId = siteId;
        putString(AccountSharedPreference.SITE_ID, siteId);
    }

    /**
     * Set accessToken valid time in seconds.
     *
     * @param expirationTime valid time
     */
    public void setTokenDueTime(int expirationTime) {
        // Same seconds-to-absolute-millisecond conversion as setSessionDueTime, with the same long
        // promotion.
        mTokenDueTime = System.currentTimeMillis() + (expirationTime * 1000L);
        putLong(TOKEN_DUE_TIME, mTokenDueTime);
    }

    /**
     * Set token valid time
     *
     * @param expirationTime valid time
     */
    public void setTokenValidityTime(int expirationTime) {
        mTokenValidityTime = expirationTime;
        putInt(TOKEN_VALIDITY_TIME, expirationTime);
    }

}
