/*
 * Runs an account sign-in inside a bridge activity and turns the outcome into a verify-or-error
 * callback for a game's anti-addiction session. On creation it reads the game package and app id
 * from the intent, starts the sign-in screen and looks up the session's callback. The activity
 * result is then parsed as sign-in JSON. Non-CN accounts and adults go through; for other accounts
 * the players client is asked whether play may continue. Each outcome of result handling ends in
 * continueGame or breakGame, which notify the callback and finish the activity.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.game.processor.antiaddiction.api.AntiAddictionVerifier.VerifyCallback;
import com.huawei.hms.activity.IBridgeActivityDelegate;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONException;

public class GameSignInDelegate implements IBridgeActivityDelegate {
    private static final String EXTRA_GAME_PACKAGE_NAME = "gamePackageName";
    private static final String EXTRA_GAME_APP_ID = "gameAppId";
    private static final String CHINA_COUNTRY_CODE = "CN";
    private static final String TAG = "GameSignInDelegate";
    /**
     * Request code for the sign-in screen. A result with any other code is handled as a failure.
     */
    private static final int REQ_SIGN_IN = 8888;
    private String gamePackageName;
    private String gameAppId;
    private Activity activity;
    private VerifyCallback startGameCallback;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        Intent intent = activity.getIntent();
        // Without an intent the method returns before it stores the activity, so no sign-in
        // starts.
        if (intent == null) {
            return;
        }
        // Stored first, because every breakGame or continueGame call finishes this activity.
        this.activity = activity;
        try {
            gamePackageName = intent.getStringExtra(EXTRA_GAME_PACKAGE_NAME);
            gameAppId = intent.getStringExtra(EXTRA_GAME_APP_ID);
        } catch (Exception ex) {
            AntiAddictionProcessorType.INSTANCE.i(TAG, "get extra error");
            // startGameCallback has not been looked up yet at this point, so breakGame only logs
            // and finishes.
            breakGame("processor error", -2);
            return;
        }

        activity.startActivityForResult(
            AccountApiAgent.getGameAccountService(activity, gameAppId).getSignInIntent(), REQ_SIGN_IN);

        // The sign-in result comes back later through onBridgeActivityResult, and the callback is
        // read only then. When there is no session the callback stays null, and outcomes are only
        // logged.
        BaseAntiAddictionService session = AntiAddictionManager.instance.getSession(gamePackageName);
        startGameCallback = session == null ? null : session.getCallbackOrDefault();
    }

    @Override
    public void onBridgeConfigurationChanged() {
    }

    @Override
    public void onBridgeActivityDestroy() {
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result and a foreign request code both end the game. In this class, -2 marks
        // failures on the processor side.
        if (resultCode == Activity.RESULT_OK && REQ_SIGN_IN == requestCode) {
            handleSignInResult(data);
        } else {
            AntiAddictionProcessorType.INSTANCE.e(TAG, "onBridgeActivityResult error");
            breakGame("processor error" + requestCode, -2);
        }
        // Reports every result as handled, whichever branch ran.
        return true;
    }

    private void handleSignInResult(Intent data) {
        if (data == null) {
            AntiAddictionProcessorType.INSTANCE.e(TAG, "onBridgeActivityResult error");
            breakGame("processor error", -2);
            return;
        }

        // 此字段用于确认登录结果。
        String signInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (!TextUtils.isEmpty(signInResult)) {
            try {
                // 解析登录结果信息
                AccountAuthResult authResult = new AccountAuthResult().fromJson(signInResult);
                int code = authResult.getStatus().getStatusCode();
                // Only status code 0 counts as signed in. Any other status code is passed on as
                // the error code.
                if (code == 0) {
                    AuthAccount authAccount = authResult.getAccount();
                    if (authAccount == null) {
                        AntiAddictionProcessorType.INSTANCE.e(TAG, "authAccount == null");
                        breakGame("sign in fail", code);
                        return;
                    }

                    // An account whose service country is not CN skips the age check entirely.
                    // This includes a null country code, because the constant is compared against
                    // it.
                    if (!CHINA_COUNTRY_CODE.equals(authAccount.getServiceCountryCode())) {
                        continueGame();
                    } else {
                        // Only CN accounts are recorded with the adult check manager.
                        AdultCheckManager.getInstance().recordAccount(authAccount);
                        if (AdultCheckManager.getInstance().isAdult(activity)) {
                            AntiAddictionProcessorType.INSTANCE
                                .i(TAG, "player is Adult, not check play time");

                            continueGame();
                        } else {
                            // For a minor the play time is checked asynchronously. The activity
                            // stays open until a listener calls continueGame or breakGame.
                            com.huawei.hms.jos.games.Games.getPlayersClient(activity, gameAppId)
                                .isAllowContinuePlayGames()
                                .addOnSuccessListener(aBoolean -> onPlayTimeChecked(aBoolean))
                                .addOnFailureListener(e -> onPlayTimeCheckFailed(e));
                        }
                    }
                } else {
                    AntiAddictionProcessorType.INSTANCE.e(TAG, "SignInResult not sign in " + code);
                    breakGame("SignInResult not sign in", code);
                }
            } catch (JSONException e) {
                AntiAddictionProcessorType.INSTANCE.e(TAG, "SignInResult JSONException");
                breakGame("processor error", -2);
            }
        } else {
            AntiAddictionProcessorType.INSTANCE.e(TAG, "SignInResult is empty");
            breakGame("processor error", -2);
        }
    }

    private void onPlayTimeChecked(Boolean aBoolean) {
        // The returned flag is stored through updateAdultState, and play continues whatever its
        // value.
        AdultCheckManager.getInstance().updateAdultState(activity, aBoolean);
        continueGame();
    }

    private void onPlayTimeCheckFailed(Exception e) {
        // A failure that is not an ApiException keeps -1 and is not logged here, though breakGame
        // still logs the reason.
        int errorCode = -1;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            errorCode = apiException.getStatusCode();

            AntiAddictionProcessorType.INSTANCE.e(TAG, "isAllowContinuePlayGames fail: " + errorCode);
        }
        breakGame("isAllowContinuePlayGames fail", errorCode);
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    private void breakGame(String reason, int errorCode) {
        AntiAddictionProcessorType.INSTANCE.i(TAG, "onBreak: " + reason + ", " + errorCode);
        if (startGameCallback != null) {
            startGameCallback.onError(reason, errorCode);
        } else {
            AntiAddictionProcessorType.INSTANCE.e(TAG, "error, empty StartGameCallBack !");
        }
        // The activity is finished whether or not a callback was found.
        activity.finish();
    }

    private void continueGame() {
        AntiAddictionProcessorType.INSTANCE.i(TAG, "onContinue");
        if (startGameCallback != null) {
            startGameCallback.onVerified();
        } else {
            AntiAddictionProcessorType.INSTANCE.e(TAG, "error, empty StartGameCallBack !");
        }
        activity.finish();
    }
}
