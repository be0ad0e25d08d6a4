/*
 * Serves only eventId 1002 and opens the service-country page on an opaque screen. When
 * is_force_login is set and AccountInfo reports no login, it runs sign-in first with request code
 * 1000. A successful sign-in shows the progress bar and continues to the country page. A failed
 * sign-in reports 90001 and finishes. The country result goes to JumpHwIdPageHelper and ends the
 * activity. countryCodes is read in onCreate and used later by startServiceCountry, so both launch
 * paths see the same list.
 */
package com.huawei.fastapp.accountsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.accountsdk.impl.JumpHwIdPageHelper;
import com.tortetia.litegames.OpaqueJumpLayoutId;
import com.tortetia.litegames.ProgressBarId;

import java.util.ArrayList;

/**
 * Opaque activity that opens the service country selection, logging in first when forced.
 */
public class OpaqueJumpActivity extends Activity {
    private static final String TAG = "OpaqueJumpActivity";

    private int eventId;

    private String callback;

    private long startTime;

    private HwProgressBar progressBar;

    private JumpHwIdPageHelper accountRouter = new JumpHwIdPageHelper();

    /**
     * Replaced in onCreate by the intent extra, which can be null if the extra is absent.
     */
    private ArrayList<String> countryCodes = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SafeIntent safeIntent = null;
        if (data != null) {
            safeIntent = new SafeIntent(data);
        }
        super.onActivityResult(requestCode, resultCode, safeIntent);
        switch (requestCode) {
            case 1000:
                // processSignInResult's boolean decides between continuing to the country page and
                // reporting failure.
                boolean ret = accountRouter.processSignInResult(getApplicationContext(), safeIntent, startTime);
                if (ret) {
                    showProgressBar();
                    break;
                } else {
                    // The message carries eventId so the receiver can tell which request failed.
                    String message = "jump fail: not login, eventId: " + eventId;
                    accountRouter.notifyCallBack(eventId, callback, 90001, message);
                    finish();
                }
                break;
            case 1002:
                // The activity finishes whatever the country result was.
                accountRouter.handleServiceCountryChangeResult(getApplicationContext(), safeIntent, resultCode, callback, startTime);
                finish();
                break;
            default:
                FastLogUtils.eF(TAG, "onActivityResult unknown code");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opaque theme without title bar
        String themeStr = "androidhwext:style/Theme.Emui.NoTitleBar";
        int themeId = Resources.getSystem().getIdentifier(themeStr, null, null);
        if (themeId != 0) {
            setTheme(themeId);
        }
        // The content view is set before findViewById so the progress-bar lookup can find the
        // view.
        setContentView(OpaqueJumpLayoutId.layout);
        progressBar = findViewById(ProgressBarId.progressBar);

        SafeIntent safeIntent = new SafeIntent(getIntent());
        eventId = safeIntent.getIntExtra("eventId", -1);
        callback = safeIntent.getStringExtra("callback");
        startTime = System.currentTimeMillis();
        // Any other eventId finishes at once, so every later result or launch path runs with
        // eventId 1002.
        if (eventId == 1002) {
            countryCodes = safeIntent.getStringArrayListExtra("serviceCountryCodeList");
            // Sign-in is forced only when the flag is set and no account is logged in. Otherwise
            // the country page opens directly.
            if (safeIntent.getBooleanExtra("is_force_login", false)
                    && !AccountInfo.getInstance().isLoggedIn()) {
                startForcedLogin();
            } else {
                startServiceCountry();
            }
        } else {
            FastLogUtils.eF(TAG, "unknown event");
            finish();
        }
    }

    /**
     * Reached only after a successful forced sign-in. The bar stays visible while the country page
     * is being launched.
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        if (eventId == 1002) {
            startServiceCountry();
        }
    }

    private void startServiceCountry() {
        try {
            Intent serviceCountryIntent = accountRouter.createServiceCountryChangeIntent(getApplicationContext(), countryCodes);
            startActivityForResult(serviceCountryIntent, 1002);
        } catch (RuntimeException e) {
            accountRouter.handleStartActivityFailure(getApplicationContext(), eventId, callback);
            finish();
        }
    }

    private void startForcedLogin() {
        try {
            Intent forcedLoginIntent = accountRouter.createSignInIntent(getApplicationContext());
            // Uses request code 1000, unlike LoginProxyActivity's 1001, so onActivityResult routes
            // it to processSignInResult.
            startActivityForResult(forcedLoginIntent, 1000);
        } catch (RuntimeException e) {
            accountRouter.handleStartActivityFailure(getApplicationContext(), eventId, callback);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Sent on every destroy, including after a 90001 or a country result was already reported.
        accountRouter.notifyCallBack(
                eventId,
                callback,
                90008,
                "LoginProxtActivity destroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the bar once the activity stops, for example while the country page covers it.
        progressBar.setVisibility(View.GONE);
    }
}
