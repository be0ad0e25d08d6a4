/*
 * Turns a launching intent into one account page and reports the outcome. onCreate reads the
 * eventId and callback extras, records startTime, and uses eventId to pick the sign-in,
 * password-verification, service-country or main-settings page. For the first three it waits in
 * onActivityResult, passes the returned data, callback and startTime to JumpHwIdPageHelper, and
 * then finishes. The settings page is started without waiting, and this activity finishes at once.
 * If a launch throws a RuntimeException, the helper is told and the activity finishes. onDestroy
 * sends code 90008 on every destroy, including after a result was already handled.
 */
package com.huawei.fastapp.accountsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.accountsdk.impl.JumpHwIdPageHelper;

import java.util.ArrayList;

/**
 * LoginProxyActivity.
 */
public class LoginProxyActivity extends Activity {

    private static final String TAG = "LoginProxyActivity";

    /**
     * Stays -1 when the extra is absent, which falls to the unknown-event branch. It is passed to
     * every failure and destroy notification.
     */
    private int eventId;

    /**
     * Passed unchanged to each helper call. It is null if the launching intent carries no callback
     * extra.
     */
    private String callback;

    /**
     * Captured in onCreate just before the launch and handed to the result handlers.
     */
    private long startTime;

    private JumpHwIdPageHelper accountRouter = new JumpHwIdPageHelper();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data can be null, for example when the started page returns no intent. The handlers then
        // receive a null safeIntent.
        SafeIntent safeIntent = null;
        if (data != null) {
            safeIntent = new SafeIntent(data);
        }
        super.onActivityResult(requestCode, resultCode, safeIntent);
        // These request codes match the ones used by launchLogin, launchAgreement and
        // launchServiceCountry.
        switch (requestCode) {
            case 1001:
                accountRouter.handleSignInResult(getApplicationContext(), safeIntent, callback, startTime);
                break;
            case 1004:
                accountRouter.handleVerifyPasswordResult(getApplicationContext(), safeIntent, resultCode, callback, startTime);
                break;
            case 1002:
                accountRouter.handleServiceCountryChangeResult(getApplicationContext(), safeIntent, resultCode, callback, startTime);
                break;
            default:
                FastLogUtils.eF(TAG,"onActivityResult unknown code");
        }

        // Runs after every result, including unknown request codes, so each launch ends this
        // activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置悬浮Activity背景透明
        String themeStr = "androidhwext:style/Theme.Emui.Translucent.NoTitleBar";
        // getIdentifier returns 0 when the theme is absent on this system, so setTheme is skipped
        // and the manifest theme stays.
        int themeId = Resources.getSystem().getIdentifier(themeStr, null, null);
        if (themeId != 0) {
            setTheme(themeId);
        }

        SafeIntent safeIntent = new SafeIntent(getIntent());
        eventId = safeIntent.getIntExtra("eventId", -1);
        callback = safeIntent.getStringExtra("callback");
        startTime = System.currentTimeMillis();
        // 1003 needs no result. An unknown eventId, including the -1 default, finishes without
        // launching anything.
        switch (eventId) {
            case 1001:
                launchLogin();
                break;
            case 1004:
                launchAgreement();
                break;
            case 1002:
                // May be null when the extra is missing. It is forwarded as is.
                ArrayList<String> codeList = safeIntent.getStringArrayListExtra("serviceCountryCodeList");
                launchServiceCountry(codeList);
                break;
            case 1003:
                launchDirect();
                break;
            default:
                FastLogUtils.eF(TAG,"unknown event");
                finish();
        }
    }

    /**
     * Finishes right after starting because no onActivityResult follows for this page.
     */
    private void launchDirect() {
        try {
            Intent directIntent = accountRouter.createMainSettingsIntent(getApplicationContext());
            startActivity(directIntent);
            finish();
        } catch (RuntimeException e) {
            accountRouter.handleStartActivityFailure(getApplicationContext(), eventId, callback);
            finish();
        }
    }

    /**
     * A RuntimeException from building or starting the intent, such as ActivityNotFoundException,
     * is reported through the helper instead of crashing.
     */
    private void launchLogin() {
        try {
            Intent loginIntent = accountRouter.createSignInIntent(getApplicationContext());
            startActivityForResult(loginIntent, 1001);
        } catch (RuntimeException e) {
            accountRouter.handleStartActivityFailure(getApplicationContext(), eventId, callback);
            finish();
        }
    }

    /**
     * Starts the password-verification page under request code 1004, the code onActivityResult
     * expects.
     */
    private void launchAgreement() {
        try {
            Intent intent = accountRouter.createVerifyPasswordIntent(getApplicationContext());
            startActivityForResult(intent, 1004);
        } catch (RuntimeException e) {
            accountRouter.handleStartActivityFailure(getApplicationContext(), eventId, callback);
            finish();
        }
    }

    private void launchServiceCountry(ArrayList<String> codeList) {
        try {
            Intent serviceCountryIntent = accountRouter.createServiceCountryChangeIntent(getApplicationContext(), codeList);
            startActivityForResult(serviceCountryIntent, 1002);
        } catch (RuntimeException e) {
            accountRouter.handleStartActivityFailure(getApplicationContext(), eventId, callback);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Fires on every destroy, so the helper may get 90008 after it already received a result
        // for the same callback.
        accountRouter.notifyCallBack(
                eventId,
                callback,
                90008,
                "LoginProxtActivity destroy");
        super.onDestroy();
    }

}
