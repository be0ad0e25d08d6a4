/*
 * Holds the login options for game sub-packages and coordinates a one-shot wait on whether the
 * game needs real user info. One thread registers a pending request with setCurrentAppPermConfReq,
 * which installs a fresh latch; another reports the answer through setIsNeedUserInfo, which
 * releases it. getProcessedLoginOptions waits briefly on that latch, then rewrites the persisted
 * options to match the answer and caches the result as the current options. Options are persisted
 * per package under a prefixed key through the FastApp preferences provider, and raw option
 * strings are also kept in an in-memory map.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppPreferences;
import com.tortetia.litegames.FastAppPreferencesHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GameLoginOptionManager {
    private static final String TAG = "GameLoginOptionManager";
    /**
     * Seconds getProcessedLoginOptions waits for the user-info answer before going on with the
     * current flag.
     */
    private static final int TIME_OUT_QUERY_SWITCH = 2;
    /**
     * Seconds waitCountDownLatch waits, longer than the query timeout.
     */
    private static final int TIME_OUT_QUERY_CP_NEED_USER_INFO = 10;
    /**
     * Key prefix for persisted options; the full key is this prefix plus the sub-package name, as
     * used by save, remove and get.
     */
    private static final String PREFIX = "game_login_pptions_";
    private static volatile GameLoginOptionManager instance;

    /**
     * Present only while a request is pending; replaced by setCurrentAppPermConfReq and nulled
     * once released.
     */
    private CountDownLatch latch;
    private JSONObject currentLoginOptions;
    /**
     * Defaults to false, meaning anonymous user info, and is reset to false after each processing,
     * so a later request that gets no answer also falls back to anonymous.
     */
    private Boolean isNeedUserInfo = false;
    /**
     * Package whose permission-config request is in flight; blocks duplicate requests in
     * isNeedReqAppPermConf.
     */
    private String currentReqPkgName = "";
    private final Map<String, String> loginOptionsStrMap = new HashMap<>();

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * threads that skip the lock.
     */
    public static GameLoginOptionManager getInstance() {
        if (instance == null) {
            synchronized (GameLoginOptionManager.class) {
                if (instance == null) {
                    instance = new GameLoginOptionManager();
                }
            }
        }

        return instance;
    }

    /**
     * When user info is not needed, displayName and avatar are overwritten with the anonymous name
     * and default avatar from the same object. Four internal keys are then stripped and the
     * isNeedUserInfo flag added. Caching the result makes later lookups for this package return it
     * directly and makes isNeedReqAppPermConf return false. Resetting the flag and pending package
     * readies the manager for the next request.
     */
    private JSONObject processUserInfo(Boolean isNeedUserInfo, JSONObject loginOptions) {
        if (!isNeedUserInfo) {
            loginOptions.put("displayName", loginOptions.getString("AnonymousDisplayName"));
            loginOptions.put("avatar", loginOptions.getString("DefaultAvatar"));
            FastLogUtils.iF(TAG, "use default user info");
        }
        loginOptions.put("isNeedUserInfo", isNeedUserInfo);
        loginOptions.remove("DefaultAvatar");
        loginOptions.remove("AnonymousDisplayName");
        loginOptions.remove("gesUrl");
        loginOptions.remove("appId");
        FastLogUtils.iF(TAG, "processUserInfo options : " + loginOptions.toString());
        this.currentLoginOptions = loginOptions;
        this.isNeedUserInfo = false;
        currentReqPkgName = "";
        return loginOptions;
    }

    public static void removeLoginOptions(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        IFastAppPreferences fastAppPreferences = FastAppPreferencesHolder.getFastAppPreferences();
        if (fastAppPreferences != null) {
            fastAppPreferences.removeByProvider(PREFIX + pkgName);
        }
    }

    public static void saveLoginOptions(JSONObject loginOptions) {
        if (loginOptions == null) {
            return;
        }
        IFastAppPreferences fastAppPreferences = FastAppPreferencesHolder.getFastAppPreferences();
        if (fastAppPreferences != null) {
            // Stored under the options' own subPackageName, so callers of getLoginOptions and
            // removeLoginOptions must use that same name.
            fastAppPreferences.putStringByProvider(PREFIX + loginOptions.getString("subPackageName"), loginOptions.toJSONString());
        }
    }

    public void clearCountDownLatch() {
        // Copied to a local so a concurrent replacement of the field cannot change which latch is
        // counted down here.
        CountDownLatch latch = this.latch;
        if (latch == null) {
            FastLogUtils.wF(TAG, "clearCountDownLatch latch == null");
            return;
        }

        latch.countDown();
        clearLatchIfCurrent(latch);
        FastLogUtils.iF(TAG, "clearCountDownLatch");
    }

    /**
     * Clears the field only if it still holds the released latch, so a newer latch installed by
     * setCurrentAppPermConfReq is not discarded.
     */
    private synchronized void clearLatchIfCurrent(CountDownLatch latch) {
        if (this.latch == latch) {
            this.latch = null;
        }
    }

    /**
     * Returns the cached processed options when they belong to this package; otherwise returns the
     * stored options unprocessed, with no wait and no user-info rewrite.
     */
    public JSONObject getLoginOptions(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        if (currentLoginOptions != null && currentLoginOptions.getString("subPackageName").equals(pkgName)) {
            FastLogUtils.iF(TAG, "loginOptions != null loginOptions=" + currentLoginOptions.toString());
            return currentLoginOptions;
        }

        IFastAppPreferences fastAppPreferences = FastAppPreferencesHolder.getFastAppPreferences();
        if (fastAppPreferences != null) {
            String loginOptionStr = fastAppPreferences.getStringByProvider(PREFIX + pkgName, "");
            JSONObject loginOptionObj = JSON.parseObject(loginOptionStr);
            FastLogUtils.i(TAG, "getLoginOptions result:" + (loginOptionObj != null ? loginOptionObj.getString("subPackageName") : "failed'"));
            return loginOptionObj;
        }
        return null;
    }

    public String getLoginOptionsStr(String pkgName) {
        return loginOptionsStrMap.get(pkgName);
    }

    public JSONObject getProcessedLoginOptions(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        if (currentLoginOptions != null && currentLoginOptions.getString("subPackageName").equals(pkgName)) {
            FastLogUtils.iF(TAG, "loginOptions != null loginOptions=" + currentLoginOptions.toString());
            return currentLoginOptions;
        }

        IFastAppPreferences fastAppPreferences = FastAppPreferencesHolder.getFastAppPreferences();
        if (fastAppPreferences == null) {
            return null;
        }

        String loginOptionStr = fastAppPreferences.getStringByProvider(PREFIX + pkgName, "");
        JSONObject loginOptionObj = JSON.parseObject(loginOptionStr);
        if (loginOptionObj == null) {
            return null;
        }

        // Waits up to 2 seconds for setIsNeedUserInfo; after a timeout it still counts down to
        // release any other waiters and clears the latch, then proceeds with whatever flag is set.
        // On interruption it skips straight to processing.
        try {
            CountDownLatch latch = this.latch;
            if (latch != null) {
                boolean result = latch.await(TIME_OUT_QUERY_SWITCH, TimeUnit.SECONDS);
                FastLogUtils.d(TAG, "release latch  isNeedUserInfo latch result: " + result);
                latch.countDown();
                clearLatchIfCurrent(latch);
            }
        } catch (InterruptedException e) {
            FastLogUtils.e(TAG, "isNeedUserInfo meet InterruptedException: " + e.getMessage());
        }

        return processUserInfo(isNeedUserInfo, loginOptionObj);
    }

    /**
     * Returns false when processed options for the package are already cached or a request for it
     * is already pending, so at most one request runs per package.
     */
    public boolean isNeedReqAppPermConf(String pkgName) {
        if (currentLoginOptions != null && currentLoginOptions.getString("subPackageName").equals(pkgName)) {
            FastLogUtils.iF(TAG, "currentLoginOptions != null subPackageName:" + pkgName);
            return false;
        }

        if (pkgName.equals(currentReqPkgName)) {
            FastLogUtils.iF(TAG, "ReqAppPermConf req ing, pkgName:" + currentReqPkgName);
            return false;
        }

        return true;
    }

    public Boolean isNeedUserInfo() {
        return this.isNeedUserInfo;
    }

    public void saveLoginOptionsStr(String pkgName, String loginOptionsStr) {
        loginOptionsStrMap.put(pkgName, loginOptionsStr);
        FastLogUtils.d(TAG, "saveLoginOptionsStr: " + pkgName);
    }

    /**
     * Must come before setIsNeedUserInfo; if the answer arrives first, clearCountDownLatch finds
     * no latch and only logs, and the answer may be treated as the default. Locking on this shares
     * the monitor with clearLatchIfCurrent.
     */
    public void setCurrentAppPermConfReq(String pkgName) {
        synchronized (this) {
            latch = new CountDownLatch(1);
        }
        currentReqPkgName = pkgName;
        FastLogUtils.iF(TAG, "setCurrentAppPermConfReq:" + pkgName);
    }

    public void setIsNeedUserInfo(Boolean isNeed) {
        // The flag is stored before the latch is released so woken waiters read the new value.
        this.isNeedUserInfo = isNeed;
        clearCountDownLatch();
        FastLogUtils.iF(TAG, "setIsNeedUserInfo: " + this.isNeedUserInfo);
    }

    public void waitCountDownLatch() {
        CountDownLatch latch = this.latch;
        if (latch == null) {
            FastLogUtils.wF(TAG, "setCountDownLatch latch == null");
            return;
        }

        try {
            // Waits up to 10 seconds, then releases and clears the latch whether or not it was
            // answered; if interrupted, the latch is left in place.
            latch.await(TIME_OUT_QUERY_CP_NEED_USER_INFO, TimeUnit.SECONDS);
            clearCountDownLatch();
        } catch (InterruptedException e) {
            FastLogUtils.e(TAG, "setCountDownLatch InterruptedException: " + e.getMessage());
        }
        FastLogUtils.iF(TAG, "setCountDownLatch");
    }
}
