/*
 * Decides whether a player may start and keep playing, using Huawei game services, and reports the
 * outcome to a verify callback. The check starts when setCallback is called. The player's
 * certification info is read first, and adults are verified at once. Other players are silently
 * signed in. Players whose account, or device region on failure, is outside "CN" are verified,
 * while "CN" players go through JOS init, game-account sign-in (with a UI sign-in fallback) and a
 * query to isAllowContinuePlayGames. Separately, launchVerification submits GAMEBEGIN and GAMEEND
 * player events, and the two are linked by a transaction id cached per game id in TransIdCache.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.game.processor.antiaddiction.api.AntiAddictionVerifier;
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
import com.huawei.fastapp.app.utils.DeviceUtils;

public class AntiAddictionService extends BaseAntiAddictionService {
    /**
     * Status codes that handleAgeCheckError only logs; any other failure of the repeated play-time
     * query stops the controller.
     */
    private static final Set<Integer> ignoredErrorCodes = new HashSet<Integer>(){
        private static final long serialVersionUID = -3604392535154882017L;

        {
            add(7018);
            add(7400);
            add(7401);
        }
    };

    public AntiAddictionService(@NonNull Activity activity, String gameId, String sessionId, @NonNull AntiAddictionVerifier.Stoppable stoppable) {
        super(activity, gameId, sessionId, stoppable);
    }

    /**
     * Connects through HuaweiGameConnector2 and reads the certification info; callback gets true
     * only when the status code is 0 and hasAdault() returns 1. A non-zero status or a null result
     * yields false, so the player is handled as a minor. A failed connection goes to onError
     * instead, and callback is never invoked.
     */
    private void checkUserAgeState(AgeCheckCallback callback, String sessionId) {
        HuaweiGameConnector2.getInstance().connect(getActivity(), new HuaweiGameConnector2.ConnectCallback() {
            @Override
            public void onConnectionFailed(int i) {
                AntiAddictionService.this.getCallbackOrDefault().onError("hms disconnect", i);
            }

            @Override
            public void onConnected2(HuaweiApiClient client) {
                // The result arrives asynchronously, so callback runs on the connector's result
                // path, not during checkUserAgeState.
                HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client)
                        .setResultCallback(certificationInfo -> {
                            boolean isAdult = false;
                            if (certificationInfo != null && null != certificationInfo.getStatus()) {
                                int status = certificationInfo.getStatus().getStatusCode();
                                if (status == 0) {
                                    AntiAddictionProcessorType.INSTANCE.w("AntiAddictionService", "checkUserAgeState result:" + certificationInfo.hasAdault());
                                    isAdult = certificationInfo.hasAdault() == 1;
                                } else {
                                    AntiAddictionProcessorType.INSTANCE.w("AntiAddictionService", "checkUserAgeState result:" + status);
                                }
                                callback.onResult(isAdult);
                            } else {
                                AntiAddictionProcessorType.INSTANCE.w("AntiAddictionService", "checkUserAgeState result is null");
                                callback.onResult(false);
                            }
                        });
            }
        }, sessionId);
    }

    /**
     * Initialises the JOS app client; its anti-addiction callback stops the controller when the
     * SDK asks the game to exit. Only a successful init continues the flow, into
     * startSilentSignIn.
     */
    private void initAntiAddictionSdk() {
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new BaseAntiAddictionCallback(getGameId()) {
            @Override
            public void onExit() {
                String playerId = getPlayerId();
                AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "onExit:" + playerId);
                AntiAddictionService.this.getController().stop();
            }
        });
        com.huawei.hms.jos.JosApps.getJosAppsClient(getActivity()).init(appParams)
                .addOnSuccessListener(v -> onInitSuccess(v))
                .addOnFailureListener(e -> onInitFailure(e));
    }

    /**
     * Adults end the flow on verifyCallback. Minors are sent on to a silent sign-in whose account
     * region decides whether the full check is needed.
     */
    private void continueBeforeStart(AntiAddictionVerifier.VerifyCallback verifyCallback, boolean isAdult) {
        if(isAdult) {
            // 如果是成年人直接返回
            AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "beforeStartGame, adult user onContinue");
            verifyCallback.onVerified();
        } else {
            // 未成年人需要进一步检查
            AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "beforeStartGame, child user startHandleAntiAddiction");
            startChildAuthCheck(verifyCallback);
        }
    }

    private void onInitSuccess(Void v) {
        startSilentSignIn(getActivity(), getGameId(), getSessionId());
    }

    /**
     * The error code is the ApiException status code, or -1 for any other exception type.
     */
    private void onInitFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            getCallbackOrDefault().onError("jos init fail", exception.getStatusCode());
        } else {
            AntiAddictionProcessorType.INSTANCE.e("AntiAddictionService", "exception not ApiException");
            getCallbackOrDefault().onError("jos init fail", -1);
        }
    }

    /**
     * A silent sign-in failure of any kind does not report an error here; it falls back to the
     * interactive sign-in.
     */
    private void startSilentSignIn(Activity activity, String gameId, String sessionId) {
        AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "start silent signInGame");
        AccountApiAgent.getGameAccountService(activity, sessionId).silentSignIn()
                .addOnFailureListener(e -> onSilentSignInFailure(activity, gameId, sessionId, e))
                .addOnSuccessListener(account -> onSilentSignInSuccess(activity, sessionId, account));
    }

    private void onSilentSignInFailure(Activity activity, String gameId, String sessionId, Exception e) {
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            AntiAddictionProcessorType.INSTANCE.w("AntiAddictionService", "silent sign in fail, try ui signIn:" + exception.getStatusCode());
        }
        startUiSignIn(activity, gameId, sessionId);
    }

    /**
     * Starts a BridgeActivity hosting GameSignInDelegate, passing gameId as the package name and
     * sessionId as the app id. This method does not consume the sign-in result.
     */
    private void startUiSignIn(Activity activity, String gameId, String sessionId) {
        Intent intent = BridgeActivity.getIntentStartBridgeActivity(activity, GameSignInDelegate.class.getName());
        intent.putExtra("gamePackageName", gameId);
        intent.putExtra("gameAppId", sessionId);
        activity.startActivity(intent);
    }

    /**
     * A null account is reported as an error with code -1, because checkPlayTimeAllowed needs its
     * service country code.
     */
    private void onSilentSignInSuccess(Activity activity, String sessionId, AuthAccount account) {
        AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "silent signIn success, queryIsAllowContinuePlayGames");
        if (null != account) {
            checkPlayTimeAllowed(activity, sessionId, account);
        } else {
            getCallbackOrDefault().onError("isAllowContinuePlayGames fail", -1);
        }
    }

    /**
     * A null account or a service country other than "CN" passes verification directly. For "CN"
     * accounts the JOS flow begins, and its outcome is reported through getCallbackOrDefault()
     * rather than through verifyCallback.
     */
    private void onSilentAuthAccount(AntiAddictionVerifier.VerifyCallback verifyCallback, AuthAccount authAccount) {
        if (null == authAccount || !"CN".equals(authAccount.getServiceCountryCode())) {
            verifyCallback.onVerified();
        } else {
            initAntiAddictionSdk();
        }
    }

    /**
     * Without an account, the device region stands in for the account's country to choose between
     * the same two outcomes as onSilentAuthAccount.
     */
    private void onSilentAuthError(AntiAddictionVerifier.VerifyCallback verifyCallback, Exception e) {
        if (!"CN".equals(DeviceUtils.getRegion())) {
            verifyCallback.onVerified();
        } else {
            initAntiAddictionSdk();
        }
    }

    private void startChildAuthCheck(AntiAddictionVerifier.VerifyCallback verifyCallback) {
        AccountApiAgent.getDefaultAccountService(getActivity()).silentSignIn()
                .addOnSuccessListener(account -> onSilentAuthAccount(verifyCallback, account))
                .addOnFailureListener(e -> onSilentAuthError(verifyCallback, e));
    }

    /**
     * The account is recorded before isAdult is asked, so AdultCheckManager decides from the
     * account just signed in. Only minors trigger the asynchronous play-time query.
     */
    private void checkPlayTimeAllowed(Activity activity, String sessionId, AuthAccount account) {
        String countryCode = account.getServiceCountryCode();
        if (!"CN".equals(countryCode)) {// 非大陆的账号不处理
            getCallbackOrDefault().onVerified();
        } else {// 大陆
            // 记录大陆地区用户的账号信息
            AdultCheckManager.getInstance().recordAccount(account);
            if (AdultCheckManager.getInstance().isAdult(activity)) {// 成人直接允许
                AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "player is Adult, not check play time");
                getCallbackOrDefault().onVerified();
                return;
            }
            // 大陆的未成年人需要检查时段验证
            com.huawei.hms.jos.games.Games.getPlayersClient(activity, sessionId).isAllowContinuePlayGames()
                    .addOnSuccessListener(o -> onPlayTimeResult(activity, o))
                    .addOnFailureListener(e -> onPlayTimeQueryFailure(e));
        }
    }

    /**
     * The returned flag is only stored through updateAdultState; verification is reported whatever
     * its value.
     */
    private void onPlayTimeResult(Activity activity, Boolean o) {
        AdultCheckManager.getInstance().updateAdultState(activity, o);
        getCallbackOrDefault().onVerified();
    }

    private void onPlayTimeQueryFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            AntiAddictionProcessorType.INSTANCE.e("AntiAddictionService", "queryIsAllowContinuePlayGames fail: " + exception.getStatusCode());
            getCallbackOrDefault().onError("queryIsAllowContinuePlayGames fail:", exception.getStatusCode());
        } else {
            getCallbackOrDefault().onError("queryIsAllowContinuePlayGames fail:", -1);
        }
    }

    /**
     * Used by the play-time re-check after GAMEBEGIN. An ignored status code returns without
     * stopping, while any other ApiException or non-API exception stops the game through the
     * controller.
     */
    private void handleAgeCheckError(Exception e) {
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            if (ignoredErrorCodes.contains(exception.getStatusCode())) {
                AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "ignore: " + exception.getStatusCode());
                return;
            }
            AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "isAllowContinuePlayGames fail: " + exception.getStatusCode());
        } else {
            AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "isAllowContinuePlayGames fail: unknow error");
        }
        getController().stop();
    }

    /**
     * The transaction id is cached under gameId so a later GAMEEND for the same game can submit
     * it. Non-adults get their play-time allowance re-queried, and failures of that query may stop
     * the game via handleAgeCheckError.
     */
    private void onGameBeginSubmitted(String gameId, Activity activity, String sessionId, String transId) {
        AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "submitEvent GAMEBEGIN success");
        TransIdCache.put(gameId, transId);

        boolean isAdult = AdultCheckManager.getInstance().isAdult(activity);
        if (!isAdult) {
            AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "player is not adult, need check reset time");
            com.huawei.hms.jos.games.Games.getPlayersClient(activity, sessionId).isAllowContinuePlayGames()
                    .addOnSuccessListener(aBoolean -> AdultCheckManager.getInstance().updateAdultState(activity, aBoolean))
                    .addOnFailureListener(e -> handleAgeCheckError(e));
        } else {
            AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "player is adult, not need check reset time");
        }
    }

    @Override
    public void launchVerification(Activity activity, String gameId, String sessionId, String state) {
        Task task;
        OnFailureListener failureListener;
        // GAMEBEGIN uses a fresh random UUID as the event id; the id returned on success becomes
        // the cached transaction id.
        if ("GAMEBEGIN".equals(state)) {
            task = com.huawei.hms.jos.games.Games.getPlayersClient(activity, sessionId).submitPlayerEvent(UUID.randomUUID().toString(), state)
                .addOnSuccessListener(s -> onGameBeginSubmitted(gameId, activity, sessionId, s));
            failureListener = e -> AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "submitEvent GAMEBEGIN failed");
        } else if ("GAMEEND".equals(state)) {
            String transactionId = TransIdCache.get(gameId);
            // Without a cached id from a successful GAMEBEGIN for this gameId, no GAMEEND event is
            // sent.
            if (TextUtils.isEmpty(transactionId)) {
                AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "submitEvent failed, transId is null");
                return;
            }

            task = com.huawei.hms.jos.games.Games.getPlayersClient(activity, sessionId).submitPlayerEvent(transactionId, state)
                    .addOnSuccessListener(b -> AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "submitEvent GAMEEND success"));
            failureListener = e -> AntiAddictionProcessorType.INSTANCE.i("AntiAddictionService", "submitEvent GAMEEND failed");
        } else {
            // States other than GAMEBEGIN and GAMEEND submit nothing.
            return;
        }
        // One failure listener is attached after the branch, so both event types share this step;
        // failures are only logged.
        task.addOnFailureListener(failureListener);
    }

    /**
     * Setting the callback is what starts the whole verification. The callback is stored in the
     * base class first, so later steps that use getCallbackOrDefault() can reach it.
     */
    @Override
    public void setCallback(@NonNull AntiAddictionVerifier.VerifyCallback verifyCallback) {
        super.setCallback(verifyCallback);
        checkUserAgeState((isAdult) -> continueBeforeStart(verifyCallback, isAdult), getSessionId());
    }

    /**
     * Receives the adult flag from checkUserAgeState; it is not invoked when the connection fails.
     */
    private interface AgeCheckCallback {
        void onResult(boolean isAdult);
    }
}
