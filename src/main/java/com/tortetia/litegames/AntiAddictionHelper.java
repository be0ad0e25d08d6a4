/*
 * Decides whether a game package needs anti-addiction checks and then drives one shared verifier
 * through the game's session. needsAntiAddiction runs a chain of exemption checks.
 * startAntiAddiction creates the verifier on first use and attaches a callback that either
 * continues or breaks. registerAppStateListener then launches verification with "GAMEBEGIN" or
 * "GAMEEND" as the app comes to the foreground or goes to the background. exitGame marks an exit
 * so later errors are not reported, and reset clears the listener and all state so the next game
 * starts fresh.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.game.processor.antiaddiction.api.AntiAddictionApi;
import com.huawei.game.processor.antiaddiction.api.AntiAddictionVerifier;
import com.huawei.quickapp.LoginOptions;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;

import java.util.List;

public class AntiAddictionHelper {

    private static final String TAG = "AntiAddictionHelper";

    /**
     * Shared instance, created once in the static block when the class loads.
     */
    public static final AntiAddictionHelper instance;

    /**
     * Set by registerAppStateListener and cleared only by reset.
     */
    private boolean inGame;

    /**
     * Once exitGame sets this, onError neither reports nor calls onBreak until reset clears it.
     */
    private boolean exitRequested;

    /**
     * Created on the first startAntiAddiction call and reused by later calls until reset sets it
     * back to null.
     */
    private AntiAddictionVerifier antiAddictionApi;

    /**
     * Built-in allow list, used only when there is no whitelist util or the util returns a null
     * list.
     */
    private static final String[] antiAddictionWhiteList = {
            "com.hw.mars.wdhy", "com.hw.mars.cywz"
    };

    static {
        instance = new AntiAddictionHelper();
    }

    public boolean isInGame() {
        return inGame;
    }

    public AntiAddictionHelper() {
        inGame = false;
        exitRequested = false;
    }

    /**
     * Returns false at the first exemption that applies, in this order: APK loader, login options
     * closing anti-addiction, host app type set, kid pad, app not ready on a non-pad device.
     * Otherwise the result is true unless the package is allow-listed.
     */
    public boolean needsAntiAddiction(String gamePackageName) {
        if (QAEnvironment.isApkLoader()) {
            return false;
        }

        boolean gameAntiClosed = isGameAntiClosed(gamePackageName);
        if (gameAntiClosed) {
            return false;
        }

        if (HostUtil.isHostAppTypeSet()) {
            return false;
        }

        boolean kidPad = DeviceInfo2.isKidPad();
        if (kidPad) {
            return false;
        }

        // Example: on a phone whose app is not ready the result is false, while on a pad that is
        // not ready the check falls through to the allow list.
        if (!DeviceUtils.isAppReady() && !DeviceSessionConfig.getInstance().isPad()) {
            return false;
        }

        return !isInAntiAddictionWhiteList(gamePackageName);
    }

    /**
     * Reads the stored login options JSON for the package, and treats an empty string or a null
     * parse result as "not closed".
     */
    private boolean isGameAntiClosed(String gamePackageName) {
        String optionsStr = GameLoginOptionManager.getInstance().getLoginOptionsStr(gamePackageName);
        if (TextUtils.isEmpty(optionsStr)) {
            FastLogUtils.iF(TAG, "options is null, not close game anti, packageName:" + gamePackageName);
            return false;
        }

        final LoginOptions loginOptions = JSON.parseObject(optionsStr, LoginOptions.class);
        if (null != loginOptions) {
            boolean isCloseGameAnti = loginOptions.isCloseGameAnti();
            FastLogUtils.iF(TAG, "loginOptions.isCloseGameAnti:" + isCloseGameAnti + ",gamePackageName = " + gamePackageName);
            return isCloseGameAnti;
        } else {
            FastLogUtils.iF(TAG, "loginOptions is null, not close game anti, packageName:" + gamePackageName);
        }
        return false;
    }

    /**
     * An empty or null name gives false. A configured list, when present, fully replaces the
     * built-in one, so a package that is only in the built-in array gives false.
     */
    public boolean isInAntiAddictionWhiteList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(TAG, "isInGameAntiWhiteList packageName is empty");
            return false;
        }
        IFastAppWhiteList whitelistUtil = FastAppWhitelistProxy.getWhitelistUtil();
        if (whitelistUtil != null) {
            List<String> antiList = whitelistUtil.getAntiAddictionAllowList();
            if(antiList != null) {
                for (String white : antiList) {
                    if (packageName.equals(white)) {
                        return true;
                    }
                }
                return false;
            }
        }
        // Fall back to the built-in list when no allow list is configured.
        String[] defaultWhiteList = AntiAddictionHelper.antiAddictionWhiteList;
        for (String white : defaultWhiteList) {
            if (packageName.equals(white)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs from the verifier's stop hook and finishes the game the same way an explicit exit does.
     */
    private void stopAntiAddiction(Activity activity, String gamePackageName) {
        FastLogUtils.iF(TAG, "Anti_addiction stop.");
        exitGame(activity, gamePackageName);
    }

    /**
     * If the activity or callback is null, the method logs and returns without creating a
     * verifier. The verify callback is replaced on every call, so only the latest caller's
     * callback receives results.
     */
    public void startAntiAddiction(Activity activity, String gamePackageName, AntiAddictionCallback2 callback) {
        if (activity == null || callback == null) {
            FastLogUtils.eF(TAG, "activity or callback is null.");
            return;
        }

        if (antiAddictionApi == null) {
            // The stop lambda captures the activity and package from the first call. Later calls
            // reuse this verifier, so a stop still finishes that first activity.
            antiAddictionApi =
                    AntiAddictionApi.createVerifier(
                            activity,
                            "com.huawei.quickgameengine",
                            "YOUR_APP_ID",
                            () -> AntiAddictionHelper.this.stopAntiAddiction(activity, gamePackageName)
                    );
        }

        antiAddictionApi.setCallback(new AntiAddictionVerifier.VerifyCallback() {
            @Override
            public void onVerified() {
                FastLogUtils.iF(TAG, "Anti_addiction beforeStartGame onContinue.");
                callback.onContinue();
            }

            @Override
            public void onError(String s, int i) {
                FastLogUtils.iF(TAG, "Anti_addiction beforeStartGame onBreak, s = "+s+", i = "+i);
                // Errors that arrive after an exit was requested are dropped, so a stop-triggered
                // finish is not also reported as a break.
                if(!exitRequested) {
                    String activityStatus = "";
                    // Records whether the activity was finishing or destroyed when the break
                    // happened, and this is sent with the report.
                    if(activity != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("isFinishing:").append(activity.isFinishing())
                                .append(",isDestroyed():").append(activity.isDestroyed());
                        activityStatus = stringBuilder.toString();
                    }
                    // The integer error code is sent as a string in the "break" event.
                    BiReportApi.getInstance().reportAntiAddictionEvent(activity, gamePackageName, "break", ""+i, s+", activityStatus:"+activityStatus);
                    callback.onBreak(s, i);
                }
            }
        });
    }

    /**
     * Reports a "stop" event; with a null activity nothing is finished, but the exit flag is still
     * set.
     */
    public void exitGame(Activity activity, String gamePackageName) {
        FastLogUtils.iF(TAG, "exitGame gamePackageName = "+gamePackageName);
        exitRequested = true;
        BiReportApi.getInstance().reportAntiAddictionEvent(activity, gamePackageName, "stop", "", "");
        if(activity != null) {
            activity.finish();
        }
    }

    /**
     * Marks the game as running and replaces any existing tracker listener. Both callbacks do
     * nothing until startAntiAddiction has created the verifier.
     */
    public void registerAppStateListener(Activity activity, String gamePackageName, String leagueAppId) {
        inGame = true;
        ActivityTracker.INSTANCE.setActivityListener(new ActivityTracker.ActivityListener() {
            @Override
            public void onLastActivityStopped() {
                if (AntiAddictionHelper.this.antiAddictionApi != null) {
                    FastLogUtils.d(TAG, "Anti_addiction onAppBackgrounded, gamePackageName = "+gamePackageName+", leagueAppId = "+leagueAppId);
                    // The last activity stopping means the app went to the background, so the game
                    // session is reported as ending.
                    AntiAddictionHelper.this.antiAddictionApi.launchVerification(
                            activity,
                            gamePackageName,
                            leagueAppId,
                            "GAMEEND"
                    );
                }
            }

            @Override
            public void onFirstActivityStarted() {
                if (AntiAddictionHelper.this.antiAddictionApi != null) {
                    FastLogUtils.d(TAG, "Anti_addiction onAppForegrounded. activity = "+activity.hashCode()+", gamePackageName = "+gamePackageName+", leagueAppId = "+leagueAppId);
                    // The first activity starting means the app came back to the foreground, so
                    // the session is verified again as beginning.
                    AntiAddictionHelper.this.antiAddictionApi.launchVerification(
                            activity,
                            gamePackageName,
                            leagueAppId,
                            "GAMEBEGIN"
                    );
                }
            }
        });
    }

    /**
     * Clears the tracker listener so no more verifications fire, and nulls the verifier so the
     * next start builds a new one with a new stop hook.
     */
    public void reset() {
        ActivityTracker.INSTANCE.setActivityListener(null);
        this.exitRequested = false;
        this.inGame = false;
        this.antiAddictionApi = null;
    }

    /**
     * Holds a break code and message; only the code has a getter.
     */
    public static class BreakInfo {
        private int code;
        private String message;

        public BreakInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Receives onContinue when verification passes, and onBreak with the message and code on an
     * error reported before any exit.
     */
    public interface AntiAddictionCallback2 {
        void onContinue();

        void onBreak(String message, int code);
    }
}
