/*
 * Decides whether a game needs anti-addiction control, then runs that control before a game starts
 * and while it plays. needAntiAddiction skips apk-loader mode, games whose login options close
 * anti-addiction, kid pads, unsupported device status and allow-listed packages. When offline,
 * beforeStartGame checks the cached account and its real-name status from the local store. When
 * online, it lazily builds one shared checker and, for China service, passes the checker's verdict
 * to a StartCallback while caching the account for later offline starts. startLifecycleListening
 * reports game begin and end to the checker, exitGame marks the game exited and finishes the
 * activity, and reset clears this shared state so the next game starts fresh.
 */
package com.huawei.fastapp.app.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.quickapp.LoginOptions;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.AuthAccountDbManager;
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils;
import com.tortetia.litegames.AntiAddictionChecker;
import com.tortetia.litegames.AntiAddictionCheckerFactory;
import com.tortetia.litegames.DeviceStatusProvider;
import com.huawei.quickgame.bireport.api.BiReportApi;

import java.util.List;

/**
 * Anti-addiction helper
 */
public class AntiAddictionHelper {
    private static final String TAG = "AntiAddictionHelper";

    /**
     * Passed to the checker instead of the game's package when the service country is China.
     */
    public static final String QUICK_GAME_ENGINE_PACKAGE = "com.huawei.quickgameengine";

    /**
     * App id paired with the engine package above, used instead of the game's own app id for China
     * service.
     */
    private static final String QUICK_GAME_ENGINE_APPID = "YOUR_APP_ID";

    /**
     * Built-in allow list, consulted only when the whitelist provider is missing or returns no
     * list.
     */
    private static final String[] ANTI_ADDICTION_ALLOW_PACKAGES = {
            "com.hw.mars.wdhy",
            "com.hw.mars.cywz",
    };

    /**
     * 防沉迷实例
     */
    public static final AntiAddictionHelper INSTANCE = new AntiAddictionHelper();

    /**
     * True from startLifecycleListening until reset, and exposed only through
     * isAntiAddictionEnabled.
     */
    private boolean antiAddictionEnabled = false;

    /**
     * Created on the first online beforeStartGame and reused until reset, so its package, app id
     * and stop action stay those of that first call even if later calls pass another game.
     */
    private AntiAddictionChecker accountChecker;

    /**
     * Set by exitGame and cleared by reset; while it is set, checker breaks are no longer passed
     * to the start callback.
     */
    private boolean gameExited = false;

    /**
     * Gives the offline verdict from the cached account and its real-name status. Status 1 with a
     * cached account continues. A missing account, or one served in China, breaks with -1 when the
     * device region is China and continues elsewhere. Any other account continues. For example, a
     * cached China account with status 0 on a China-region device breaks.
     */
    private static void checkAccountRealStatus(AuthAccount authAccount, Context context, StartCallback callback) {
        AuthAccountDbManager.getAccountRealStatus(context, new AuthAccountDbManager.AccountInfoDBCallback() {
            @Override
            public void onSuccess(Object o) {
                int realStatus = (int) o;
                if (authAccount != null && realStatus == 1) {
                    FastLogUtils.iF(TAG, "account is cached and is an audit real account");
                    callback.onContinue();
                } else if (authAccount == null || "CN".equals(authAccount.getServiceCountryCode())) {
                    if ("CN".equals(com.huawei.fastapp.app.utils.DeviceUtils.getRegion())) {
                        FastLogUtils.wF(TAG, "handleNoNetwork not match");
                        callback.onBreak(
                                "account is null or not audit when network is not available for beforeStartGame",
                                -1);
                    } else {
                        FastLogUtils.iF(TAG, "product region is not China");
                        callback.onContinue();
                    }
                } else {
                    FastLogUtils.iF(TAG, "account is not exist or service country is not China");
                    callback.onContinue();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // A failed status read is treated like an unverified account and breaks.
                FastLogUtils.wF(TAG, "get account real status failed. msg: "
                        + msg + ", code: " + code);
                callback.onBreak(
                        "account is null or not audit when network is not available for beforeStartGame", -1);
            }
        });
    }

    /**
     * Reads the account saved by saveAccountInfo and hands it, possibly null, to
     * checkAccountRealStatus; a failed read breaks with -1.
     */
    private static void loadAccountAndCheck(Context context, StartCallback callback) {
        AuthAccountDbManager.getAccount(context, new AuthAccountDbManager.AccountInfoDBCallback() {
            @Override
            public void onSuccess(Object object) {
                checkAccountRealStatus((AuthAccount) object, context, callback);
            }

            @Override
            public void onFail(String msg, int code) {
                FastLogUtils.wF(TAG, "get account failed. msg: " + msg + ", code: " + code);
                callback.onBreak(
                        "account is null or not audit when network is not available for beforeStartGame", -1);
            }
        });
    }

    /**
     * True only when the game's stored login options parse and have closeGameAnti set; missing
     * options, or options that parse to null, keep anti-addiction on.
     */
    private boolean isGameAntiClosed(Context context, String packageName) {
        String loginOptionsStr = GameLoginOptionManager.getInstance().getLoginOptionsStr(packageName);
        if (TextUtils.isEmpty(loginOptionsStr)) {
            FastLogUtils.iF(TAG, "options is null, not close game anti, packageName:" + packageName);
            return false;
        }

        LoginOptions loginOptions = JSON.parseObject(loginOptionsStr, LoginOptions.class);
        if (loginOptions == null) {
            FastLogUtils.iF(TAG, "loginOptions is null, not close game anti, packageName:" + packageName);
            return false;
        }

        boolean isClose = loginOptions.isCloseGameAnti();
        FastLogUtils.iF(TAG, "loginOptions.isCloseGameAnti:" + isClose +
                ",gamePackageName = " + packageName);
        return isClose;
    }

    /**
     * Runs when the checker asks to stop the game, through the action given when the checker was
     * created.
     */
    private void stopAntiAddiction(Activity activity, String gamePackageName) {
        FastLogUtils.iF(TAG, "Anti_addiction stop.");
        exitGame(activity, gamePackageName);
    }

    private void saveAccountInfo(Context context, AuthAccount account, Integer isRealCard) {
        /*
          This data source is used when it can not get the
          Internet connections when beforeStartGame.
         */
        AuthAccountDbManager.saveAccount(context, account);
        // The stored status is read back offline, where 1 lets a cached account continue.
        AuthAccountDbManager.saveAccountRealStatus(context, isRealCard);
    }

    /**
     * 开始游戏前的防沉迷检查：无网络时使用本地缓存的账号信息校验，海外直接回调onContinue
     */
    public void beforeStartGame(final Activity activity, final String gamePackageName,
                                final String gameAppId, final StartCallback callback) {
        // With a null activity or callback neither callback method runs, so the caller gets no
        // verdict.
        if (activity == null || callback == null) {
            FastLogUtils.eF(TAG, "activity or callback is null.");
            return;
        }

        // Offline, the checker is not used at all and the cached account decides.
        if (!NetworkStatusUtils.isActiveNetworkAvailable(activity)) {
            FastLogUtils.iF(TAG, "network is not available when beforeStartGame");
            loadAccountAndCheck(activity, callback);
            return;
        }

        // The service country picks which identity the checker is built with and whether the
        // online check runs at all.
        final boolean isServiceCountryChina = AgreementStateManager.getInstance().isServiceCountryChina();
        // The stop action captures this call's activity and package.
        if (accountChecker == null) {
            accountChecker = AntiAddictionCheckerFactory.create(
                    activity, isServiceCountryChina ? QUICK_GAME_ENGINE_PACKAGE : gamePackageName,
                    isServiceCountryChina ? QUICK_GAME_ENGINE_APPID : gameAppId,
                    () -> stopAntiAddiction(activity, gamePackageName));
        }

        // Outside China the game continues at once, but only after the checker exists, so
        // lifecycle reporting still has one.
        if (!isServiceCountryChina) {
            callback.onContinue();
            FastLogUtils.i(TAG, "overseas return coContine");
            return;
        }

        // Each call replaces the listener, and the verdict for this start arrives through it.
        accountChecker.setStatusListener(new AntiAddictionChecker.StatusListener() {
            @Override
            public void onContinue(AuthAccount authAccount, Integer isRealCard) {
                FastLogUtils.iF(TAG, "Anti_addiction beforeStartGame onContinue, realStatus: " + isRealCard);
                // The account is cached first so that a later offline start can be checked.
                saveAccountInfo(activity, authAccount, isRealCard);
                callback.onContinue();
            }

            @Override
            public void onBreak(String s, int i) {
                FastLogUtils.iF(TAG, "Anti_addiction beforeStartGame onBreak, s = " + s + ", i = " + i);
                // Once exitGame has run, a late break is dropped: nothing is reported and the
                // callback is not called.
                if (!gameExited) {
                    String activityStatus = "isFinishing:" + activity.isFinishing() +
                            ",isDestroyed():" + activity.isDestroyed();

                    BiReportApi.getInstance().reportAntiAddictionEvent(activity, gamePackageName,
                            "break", String.valueOf(i), s + ", activityStatus:" + activityStatus);
                    callback.onBreak(s, i);
                }
            }
        });
    }

    /**
     * Also reached through the checker's stop action. It sets gameExited before reporting so later
     * breaks are ignored, and it finishes the activity only when one is given.
     */
    public void exitGame(Activity activity, String gamePackageName) {
        FastLogUtils.iF(TAG, "exitGame gamePackageName = " + gamePackageName);
        gameExited = true;
        BiReportApi.getInstance().reportAntiAddictionEvent(activity, gamePackageName,
                "stop", "", "");
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Empty names are never allowed. The provider's list, when it returns one, fully replaces the
     * built-in array, so a non-null but empty list allows nothing.
     */
    public boolean isInAntiAddictionWhiteList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(TAG, "isInGameAntiWhiteList packageName is empty");
            return false;
        }

        List<String> antiAddictionList = null;
        IFastAppWhiteList quickAppWhiteList = WhitelistUtilProxy.getWhitelistUtil();
        if (quickAppWhiteList != null) {
            antiAddictionList = quickAppWhiteList.getAntiAddictionAllowList();
        }

        if (antiAddictionList != null) {
            for (String item : antiAddictionList) {
                if (packageName.equals(item)) {
                    return true;
                }
            }
        } else {
            for (String packageItem : ANTI_ADDICTION_ALLOW_PACKAGES) {
                if (packageName.equals(packageItem)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isAntiAddictionEnabled() {
        return antiAddictionEnabled;
    }

    /**
     * Checks run in order and the method returns false at the first reason to skip: apk loader
     * mode, closeGameAnti in the login options, kid pad, unsupported device status, or an
     * allow-listed package; otherwise it returns true.
     */
    public boolean needAntiAddiction(String packageName) {
        // apk模式不需要防沉迷
        if (QAEnvironment.isApkLoader()) {
            return false;
        }
        // 游戏调用了closeGameAnti设置不需要防沉迷
        if (isGameAntiClosed(QAEnvironment.getApplication().getApplicationContext(), packageName)) {
            return false;
        }

        if (DeviceUtils.isKidPad()) {
            return false;
        }

        // The check is skipped only when the device status is not normal and the status provider
        // is also unsupported.
        if (!com.huawei.fastapp.app.utils.DeviceUtils.isStatusNormal()
                && !DeviceStatusProvider.getInstance().isSupported()) {
            return false;
        }

        if (isInAntiAddictionWhiteList(packageName)) {
            return false;
        }

        return true;
    }

    /**
     * Replaces any lifecycle callback set earlier. Events are reported only once a checker exists:
     * GAMEEND when the app goes to the background and GAMEBEGIN when it returns.
     */
    public void startLifecycleListening(final Activity activity, final String gamePackageName,
                                        final String leagueAppId) {
        antiAddictionEnabled = true;

        AppLifecycleManager.instance.setLifecycleCallback(new AppLifecycleManager.AppLifecycleCallback() {
            @Override
            public void onBackground() {
                if (accountChecker != null) {
                    FastLogUtils.d(TAG, "Anti_addiction onAppBackgrounded, " +
                            "gamePackageName = " + gamePackageName + ", leagueAppId = " + leagueAppId);
                    accountChecker.reportGameState(activity, gamePackageName, leagueAppId, "GAMEEND");
                }
            }

            @Override
            public void onForeground() {
                if (accountChecker != null) {
                    FastLogUtils.d(TAG, "Anti_addiction onAppForegrounded. activity = " +
                            activity.hashCode() + ", gamePackageName = " + gamePackageName + ", leagueAppId = "
                            + leagueAppId);
                    accountChecker.reportGameState(activity, gamePackageName, leagueAppId, "GAMEBEGIN");
                }
            }
        });
    }

    /**
     * Clearing the checker makes the next beforeStartGame build a new one for the next game's
     * package and app id.
     */
    public void reset() {
        AppLifecycleManager.instance.setLifecycleCallback(null);
        gameExited = false;
        antiAddictionEnabled = false;
        accountChecker = null;
    }

    /**
     * Breaks from the offline check always use code -1; online breaks pass on the checker's
     * message and code.
     */
    public interface StartCallback {
        void onContinue();

        void onBreak(String errorMsg, int errorCode);
    }

    /**
     * Holds a break message and its code; the constructor takes the code before the message.
     */
    public static class AntiBreakMsg {
        private String errorMsg;

        private int errorCode;

        public AntiBreakMsg(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return this.errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
