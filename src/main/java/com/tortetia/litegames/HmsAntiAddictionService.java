/*
 * Gates game start on Huawei anti-addiction checks and reports play-session begin and end events.
 * beginAntiAddiction first asks HMS for the player's certification info. An adult continues at
 * once; otherwise a silent account sign-in decides, by the account's service country (or the
 * device region if sign-in fails), whether to continue or to run JOS init. After JOS init, a
 * silent game sign-in (falling back to a UI sign-in bridge) leads to a play-time query, whose
 * result is stored in PlayerStateManager before the start callback continues. submitEvent links
 * GAMEBEGIN and GAMEEND through a transaction id cached per game name in TransIdCache.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.game.processor.antiaddiction.api.callback.AntiAddictionListener;
import com.huawei.game.processor.antiaddiction.api.callback.ContinueCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.game.HuaweiGame;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class HmsAntiAddictionService extends AntiAddictionServiceBase {
    /**
     * Status codes from a failed isAllowContinuePlayGames query after GAMEBEGIN that are only
     * logged; any other failure there stops the game session.
     */
    private static final Set<Integer> ignoredErrorCodes = new HashSet<Integer>() {
        private static final long serialVersionUID = -3604392535154882017L;

        {
            add(7018);
            add(7400);
            add(7401);
        }
    };

    /**
     * Receives the age result from isAdultUser; it is false whenever the certification info is
     * missing or its status code is not 0.
     */
    private interface AgeCheckCallback {
        void onResult(boolean isAdult);
    }

    public HmsAntiAddictionService(@NonNull Activity activity, String gameName, String gameAppId, @NonNull AntiAddictionListener callback) {
        super(activity, gameName, gameAppId, callback);
    }

    @Override
    public void beginAntiAddiction(@NonNull ContinueCallback callback) {
        super.beginAntiAddiction(callback);
        // The age check is asynchronous, so callback is reached later. The app id is passed as the
        // second argument, which is forwarded to HmsConnectManager.connect.
        isAdultUser(isAdult -> startGameByAdultState(callback, isAdult), getAppId());
    }

    private void startSilentSignIn(Activity activity, String gameName, String gameAppId) {
        AntiAddictionLog.LOG.i("AntiAddictionService", "start silent signInGame");
        // Any failure of this game-scoped silent sign-in falls back to the interactive bridge in
        // onSilentSignInFailure, and success goes on to the play-time check.
        AccountAuthHelper.getGameAuthService(activity, gameAppId).silentSignIn()
                .addOnFailureListener(e -> onSilentSignInFailure(activity, gameName, gameAppId, e))
                .addOnSuccessListener(authAccount -> onSilentSignInSuccess(activity, gameAppId, authAccount));
    }

    @Override
    public void submitEvent(Activity activity, String gameName, String gameAppId, String event) {
        Task task;
        OnFailureListener failureListener;
        // Events other than GAMEBEGIN and GAMEEND return here without sending anything.
        if ("GAMEBEGIN".equals(event)) {
            // A fresh random UUID is sent for the begin event; the id returned on success is what
            // GAMEEND must later send.
            task = GameClients.getPlayersClient(activity, gameAppId)
                    .submitPlayerEvent(UUID.randomUUID().toString(), event)
                    .addOnSuccessListener(transId -> onGameBeginSubmitted(gameName, activity, gameAppId, transId));
            failureListener = e -> AntiAddictionLog.LOG.i("AntiAddictionService", "submitEvent GAMEBEGIN failed");
        } else if ("GAMEEND".equals(event)) {
            // GAMEEND can only be sent after a successful GAMEBEGIN for the same gameName has
            // cached its id; otherwise nothing is sent.
            String transId = TransIdCache.get(gameName);
            if (TextUtils.isEmpty(transId)) {
                AntiAddictionLog.LOG.i("AntiAddictionService", "submitEvent failed, transId is null");
                return;
            }
            task = GameClients.getPlayersClient(activity, gameAppId).submitPlayerEvent(transId, event)
                    .addOnSuccessListener(result -> AntiAddictionLog.LOG.i("AntiAddictionService", "submitEvent GAMEEND success"));
            failureListener = e -> AntiAddictionLog.LOG.i("AntiAddictionService", "submitEvent GAMEEND failed");
        } else {
            return;
        }
        // Both branches share this single point where the failure listener is attached, so each
        // failure only logs.
        task.addOnFailureListener(failureListener);
    }

    private void onGameBeginSubmitted(String gameName, Activity activity, String gameAppId, String transId) {
        Logger5 logger = AntiAddictionLog.LOG;
        logger.i("AntiAddictionService", "submitEvent GAMEBEGIN success");
        // The id is cached before the age branch, so GAMEEND works for adults and minors alike.
        TransIdCache.put(gameName, transId);
        // Only minors re-query whether play may continue; a failed query goes to
        // handleQueryException, which may stop the session.
        if (!PlayerStateManager.getInstance().isAdult(activity)) {
            logger.i("AntiAddictionService", "player is not adult, need check reset time");
            GameClients.getPlayersClient(activity, gameAppId).isAllowContinuePlayGames()
                    .addOnSuccessListener(allowed -> PlayerStateManager.getInstance().setAllowContinue(activity, allowed))
                    .addOnFailureListener(e -> handleQueryException(e));
        } else {
            logger.i("AntiAddictionService", "player is adult, not need check reset time");
        }
    }

    /**
     * For example, an ApiException with status 7400 is in ignoredErrorCodes, so it is logged as
     * "ignore: 7400" and the session keeps running. Any other code, or a non-ApiException, stops
     * the session.
     */
    private void handleQueryException(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (ignoredErrorCodes.contains(apiException.getStatusCode())) {
                AntiAddictionLog.LOG.i("AntiAddictionService", "ignore: " + apiException.getStatusCode());
                return;
            }
            AntiAddictionLog.LOG.i("AntiAddictionService", "isAllowContinuePlayGames fail: " + apiException.getStatusCode());
        } else {
            AntiAddictionLog.LOG.i("AntiAddictionService", "isAllowContinuePlayGames fail: unknow error");
        }
        getGameSession().stop();
    }

    /**
     * isAdult becomes true only when the status code is 0 and hasAdault() returns 1. If the
     * connection fails, the start callback gets an error and callback is never invoked.
     */
    private void isAdultUser(AgeCheckCallback callback, String gameName) {
        HmsConnectManager.getInstance().connect(getActivity(), new HmsConnectManager.ConnectCallback() {
            @Override
            public void onConnected(HuaweiApiClient huaweiApiClient) {
                HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(huaweiApiClient).setResultCallback(info -> {
                    boolean isAdult = false;
                    if (info != null && info.getStatus() != null) {
                        int statusCode = info.getStatus().getStatusCode();
                        if (statusCode == 0) {
                            AntiAddictionLog.LOG.w("AntiAddictionService", "checkUserAgeState result:" + info.hasAdault());
                            if (info.hasAdault() == 1) {
                                isAdult = true;
                            }
                        } else {
                            AntiAddictionLog.LOG.w("AntiAddictionService", "checkUserAgeState result:" + statusCode);
                        }
                        callback.onResult(isAdult);
                        return;
                    }
                    AntiAddictionLog.LOG.w("AntiAddictionService", "checkUserAgeState result is null");
                    callback.onResult(false);
                });
            }

            @Override
            public void onConnectFailed(int i) {
                HmsAntiAddictionService.this.getStartCallback().onError("hms disconnect", i);
            }
        }, gameName);
    }

    /**
     * A successful sign-in that yields no account is reported as an error with code -1 rather than
     * continuing.
     */
    private void onSilentSignInSuccess(Activity activity, String gameAppId, AuthAccount authAccount) {
        AntiAddictionLog.LOG.i("AntiAddictionService", "silent signIn success, queryIsAllowContinuePlayGames");
        if (authAccount != null) {
            checkPlayTimeForAccount(activity, gameAppId, authAccount);
        } else {
            getStartCallback().onError("isAllowContinuePlayGames fail", -1);
        }
    }

    /**
     * Accounts outside "CN" skip all checks. For a "CN" account the account is stored before
     * isAdult is asked, and only minors reach the play-time query.
     */
    private void checkPlayTimeForAccount(Activity activity, String gameAppId, AuthAccount authAccount) {
        if (!"CN".equals(authAccount.getServiceCountryCode())) {
            getStartCallback().onContinue();
            return;
        }
        PlayerStateManager.getInstance().setAccount(authAccount);
        if (PlayerStateManager.getInstance().isAdult(activity)) {
            AntiAddictionLog.LOG.i("AntiAddictionService", "player is Adult, not check play time");
            getStartCallback().onContinue();
            return;
        }
        GameClients.getPlayersClient(activity, gameAppId).isAllowContinuePlayGames()
                .addOnSuccessListener(allowed -> onAllowContinueResult(activity, allowed))
                .addOnFailureListener(e -> onQueryAllowFailure(e));
    }

    /**
     * Continue is reported whether allowed is true or false; the stored flag in PlayerStateManager
     * carries the answer.
     */
    private void onAllowContinueResult(Activity activity, Boolean allowed) {
        PlayerStateManager.getInstance().setAllowContinue(activity, allowed);
        getStartCallback().onContinue();
    }

    /**
     * Unlike handleQueryException, no status code is ignored here. Every failure becomes a start
     * error, with the ApiException code or -1.
     */
    private void onQueryAllowFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            AntiAddictionLog.LOG.e("AntiAddictionService", "queryIsAllowContinuePlayGames fail: " + apiException.getStatusCode());
            getStartCallback().onError("queryIsAllowContinuePlayGames fail:", apiException.getStatusCode());
        } else {
            getStartCallback().onError("queryIsAllowContinuePlayGames fail:", -1);
        }
    }

    /**
     * Uses the general account auth service rather than the game-scoped one from
     * startSilentSignIn.
     */
    private void handleAntiAddiction(ContinueCallback callback) {
        AccountAuthHelper.getAuthService(getActivity()).silentSignIn()
                .addOnSuccessListener(authAccount -> onSilentSignInAccount(callback, authAccount))
                .addOnFailureListener(e -> onSilentSignInError(callback, e));
    }

    /**
     * The package name and app id travel to the bridge only as the "gamePackageName" and
     * "gameAppId" extras.
     */
    private void startSignInBridge(Activity activity, String gameName, String gameAppId) {
        Intent intent = BridgeActivity.getIntentStartBridgeActivity(activity, SignInBridgeDelegate.class.getName());
        intent.putExtra("gamePackageName", gameName);
        intent.putExtra("gameAppId", gameAppId);
        activity.startActivity(intent);
    }

    /**
     * The exit handler passed to JOS init stops the game session. A successful init starts the
     * game silent sign-in, and a failed one reports a start error.
     */
    private void initAntiAddiction() {
        AppParams params = new AppParams(
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME,
                new NamedAntiAddictionCallback(getGamePackageName()) {
                    @Override
                    public void onExit() {
                        String name = getName();
                        AntiAddictionLog.LOG.i("AntiAddictionService", "onExit:" + name);
                        HmsAntiAddictionService.this.getGameSession().stop();
                    }
                }
        );
        GameClients.getJosAppsClient(getActivity(), getAppId()).init(params)
                .addOnSuccessListener(v -> onJosInitSuccess(v))
                .addOnFailureListener(e -> onJosInitFailure(e));
    }


    private void onJosInitSuccess(Void v) {
        startSilentSignIn(getActivity(), getGamePackageName(), getAppId());
    }

    /**
     * Every failure goes to the UI bridge; the status code is logged only for an ApiException.
     */
    private void onSilentSignInFailure(Activity activity, String gameName, String gameAppId, Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            AntiAddictionLog.LOG.w("AntiAddictionService", "silent sign in fail, try ui signIn:" + apiException.getStatusCode());
        }
        startSignInBridge(activity, gameName, gameAppId);
    }


    private void onJosInitFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            getStartCallback().onError("jos init fail", exception.getStatusCode());
        } else {
            AntiAddictionLog.LOG.e("AntiAddictionService", "exception not ApiException");
            getStartCallback().onError("jos init fail", -1);
        }
    }

    /**
     * A missing account or a non-"CN" account lets the game start. Only a "CN" account triggers
     * JOS init.
     */
    private void onSilentSignInAccount(ContinueCallback callback, AuthAccount authAccount) {
        if (authAccount == null || !"CN".equals(authAccount.getServiceCountryCode())) {
            callback.onContinue();
        } else {
            initAntiAddiction();
        }
    }

    /**
     * When sign-in fails, the device region stands in for the account country: "CN" runs JOS init,
     * and any other region continues.
     */
    private void onSilentSignInError(ContinueCallback callback, Exception e) {
        if (!"CN".equals(LocaleRegionUtil.getRegion())) {
            callback.onContinue();
        } else {
            initAntiAddiction();
        }
    }

    /**
     * Adults continue immediately. Minors go through the sign-in path, whose outcome later reaches
     * callback or the start callback.
     */
    private void startGameByAdultState(ContinueCallback callback, boolean isAdult) {
        if (isAdult) {
            AntiAddictionLog.LOG.i("AntiAddictionService", "beforeStartGame, adult user onContinue");
            callback.onContinue();
        } else {
            AntiAddictionLog.LOG.i("AntiAddictionService", "beforeStartGame, child user startHandleAntiAddiction");
            handleAntiAddiction(callback);
        }
    }

}
