/*
 * Runs the account sign-in step inside a bridge activity and tells a start-game callback whether
 * the game may continue. onBridgeActivityCreate reads the game package and app id from the intent,
 * launches the sign-in intent with request code 8888 and fetches the callback registered for that
 * package. onBridgeActivityResult passes a successful result to handleSignInResult, which parses
 * it and continues, breaks, or first asks whether play time still allows playing. Each sign-in
 * result ends in continueGame or breakGame, and both finish the activity.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.game.processor.antiaddiction.api.StartGameApi;
import com.huawei.hms.activity.IBridgeActivityDelegate;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONException;

public class SignInBridgeDelegate implements IBridgeActivityDelegate {
    private String packageName;
    private Activity activity;
    private String gameAppId;
    private StartGameApi.StartGameCallBack callback;

    /**
     * Null data and an empty JSON string both fill logger, tag and str and drop to the shared log
     * and -2 break at the end; every other path returns early.
     */
    private void handleSignInResult(Intent data) {
        Logger5 logger;
        String tag;
        String str;
        if (data == null) {
            logger = AntiAddictionLog.LOG;
            tag = "GameSignInDelegate";
            str = "onBridgeActivityResult error";
        } else {
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (!TextUtils.isEmpty(jsonSignInResult)) {
                try {
                    AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                    int statusCode = signInResult.getStatus().getStatusCode();
                    // Only status 0 goes on; any other code is passed to breakGame unchanged.
                    if (statusCode == 0) {
                        AuthAccount authAccount = signInResult.getAccount();
                        if (authAccount == null) {
                            AntiAddictionLog.LOG.e("GameSignInDelegate", "authAccount == null");
                            breakGame("sign in fail", statusCode);
                            return;
                        } else if ("CN".equals(authAccount.getServiceCountryCode())) {
                            PlayerStateManager.getInstance().setAccount(authAccount);
                            // Adults skip the play-time query entirely.
                            if (PlayerStateManager.getInstance().isAdult(this.activity)) {
                                AntiAddictionLog.LOG.i("GameSignInDelegate", "player is Adult, not check play time");
                                continueGame();
                                return;
                            }
                            // The query runs asynchronously, so this method returns and the
                            // listeners later call onPlayTimeChecked or onPlayTimeCheckFailed.
                            Games.getPlayersClient(this.activity, this.gameAppId).isAllowContinuePlayGames().addOnSuccessListener(isAllowContinuePlayGames -> onPlayTimeChecked(isAllowContinuePlayGames)).addOnFailureListener(e -> onPlayTimeCheckFailed(e));
                            return;
                        } else {
                            continueGame();
                            return;
                        }
                    } else {
                        AntiAddictionLog.LOG.e("GameSignInDelegate", "SignInResult not sign in " + statusCode);
                        breakGame("SignInResult not sign in", statusCode);
                        return;
                    }
                } catch (JSONException de) {
                    AntiAddictionLog.LOG.e("GameSignInDelegate", "SignInResult JSONException");
                    breakGame("processor error", -2);
                    return;
                }
            } else {
                logger = AntiAddictionLog.LOG;
                tag = "GameSignInDelegate";
                str = "SignInResult is empty";
            }
        }
        logger.e(tag, str);
        breakGame("processor error", -2);
    }

    private void onPlayTimeChecked(Boolean isAllowContinuePlayGames) {
        // The answer is stored in the player state, and the game continues whether it is true or
        // false.
        PlayerStateManager.getInstance().setAllowContinuePlay(this.activity, isAllowContinuePlayGames);
        continueGame();
    }

    private void onPlayTimeCheckFailed(Exception e) {
        // Non-ApiException failures report -1 and skip the status log.
        int statusCode = -1;
        if (e instanceof ApiException) {
            statusCode = ((ApiException) e).getStatusCode();
            AntiAddictionLog.LOG.e("GameSignInDelegate", "isAllowContinuePlayGames fail: " + statusCode);
        }
        breakGame("isAllowContinuePlayGames fail", statusCode);
    }

    /**
     * Reports the break to the callback when one exists, then finishes the bridge activity in both
     * cases.
     */
    private void breakGame(String str, int code) {
        AntiAddictionLog.LOG.i("GameSignInDelegate", "onBreak: " + str + ", " + code);
        StartGameApi.StartGameCallBack bVar = this.callback;
        if (bVar != null) {
            bVar.onBreak(str, code);
        } else {
            AntiAddictionLog.LOG.e("GameSignInDelegate", "error, empty StartGameCallBack !");
        }
        // Relies on this.activity having been assigned in onBridgeActivityCreate.
        this.activity.finish();
    }

    /**
     * Same pattern as breakGame, but signals onContinue.
     */
    private void continueGame() {
        AntiAddictionLog.LOG.i("GameSignInDelegate", "onContinue");
        StartGameApi.StartGameCallBack bVar = this.callback;
        if (bVar != null) {
            bVar.onContinue();
        } else {
            AntiAddictionLog.LOG.e("GameSignInDelegate", "error, empty StartGameCallBack !");
        }
        this.activity.finish();
    }

    @Override // com.huawei.hms.activity.IBridgeActivityDelegate
    public int getRequestCode() {
        return 0;
    }

    @Override // com.huawei.hms.activity.IBridgeActivityDelegate
    public void onBridgeActivityCreate(Activity activity) {
        Intent intent = activity.getIntent();
        // With no intent the delegate stops here without setting activity or launching sign-in.
        if (intent == null) {
            return;
        }
        // Assigned before the extras are read so that breakGame in the catch can finish this
        // activity.
        this.activity = activity;
        try {
            this.packageName = intent.getStringExtra("gamePackageName");
            this.gameAppId = intent.getStringExtra("gameAppId");
        } catch (Exception e) {
            AntiAddictionLog.LOG.i("GameSignInDelegate", "get extra error");
            breakGame("processor error", -2);
            return;
        }
        // The same 8888 is checked in onBridgeActivityResult; results with any other request code
        // are treated as errors.
        activity.startActivityForResult(AccountAuthHelper.getAuthService(activity, this.gameAppId).getSignInIntent(), 8888);
        AntiAddictionServiceBase service = AntiAddictionServiceRegistry.INSTANCE.getService(this.packageName);
        // Looked up after launching sign-in; the result only arrives in a later callback, so the
        // field is set by then.
        this.callback = service == null ? null : service.getStartGameCallBack();
    }

    @Override // com.huawei.hms.activity.IBridgeActivityDelegate
    public void onBridgeActivityDestroy() {
    }

    @Override // com.huawei.hms.activity.IBridgeActivityDelegate
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled or failed sign-in, or a foreign request code,
        // breaks with -2 and the request code appended to the message.
        if (resultCode != -1 || 8888 != requestCode) {
            AntiAddictionLog.LOG.e("GameSignInDelegate", "onBridgeActivityResult error");
            breakGame("processor error" + requestCode, -2);
        } else {
            handleSignInResult(data);
        }
        // True is returned for every result, including errors.
        return true;
    }

    @Override // com.huawei.hms.activity.IBridgeActivityDelegate
    public void onBridgeConfigurationChanged() {
    }

    @Override // com.huawei.hms.activity.IBridgeActivityDelegate
    public void onKeyUp(int keyCode, KeyEvent event) {
    }
}
