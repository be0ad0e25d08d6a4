/*
 * Receives WeChat SDK callbacks in a short-lived activity. onCreate checks the start intent,
 * confirms from the activity referrer that WeChat launched it, and hands the intent to an IWXAPI,
 * which reports back through onResp. onResp routes each response by its transaction string:
 * "__pkg__" responses are forwarded to WEIXINShareActivity, "_WX_ACCOUNT_" responses to
 * WXAccountActivity, and all others are logged before the activity finishes. The wxApi field is
 * created in handleIntent2, reused by onNewIntent and detached in onDestroy.
 */
package com.huawei.fastapp.app.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.service.account.WXAccountActivity;
import com.huawei.fastapp.app.base.activity.SafeActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickgame.quickmodule.api.service.share.WEIXINShareActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

/**
 * WeiXin Share CallBack
 *
 */
public class WXShareActivity extends SafeActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * onResp looks for this substring in a response's transaction to pick the share-redirect path.
     */
    private static final String SHARE_TRANSACTION = "__pkg__";
    /**
     * isStartByWeChat requires the referrer to equal this value exactly.
     */
    private static final String WEIXIN_PKG_NAME = "com.tencent.mm";
    /**
     * Set only after the caller check in handleIntent2 passes; while it is null onNewIntent
     * ignores new intents, and onDestroy detaches and clears it.
     */
    private IWXAPI wxApi;

    /**
     * get transact info from cp, redirect to the share activity
     *
     * @param baseResp
     */
    private void handleCpCallback(BaseResp baseResp) {
        // Only send-message responses are redirected; other types return without forwarding
        // anything.
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return;
        }

        // get transaction info from cp
        String extID = baseResp.transaction;
        // The package name is parsed out of the transaction; a null result means the response is
        // not redirected.
        String pkgName = WEIXINShareActivity.parsePackageName(extID);
        if (pkgName == null) {
            return;
        }

        FastLogUtils.i(TAG, " handle cp callback");
        // The redirect copies the current intent, so WeChat's extras reach WEIXINShareActivity
        // unchanged.
        redirectToShare();
    }

    /**
     * handle other wx callback beside cp
     *
     * @param baseResp
     */
    private void handleDefaultResp(BaseResp baseResp) {
        FastLogUtils.i(TAG, "WXEntryActivity------------------------->onResp");
        if (baseResp != null) {
            FastLogUtils.d(TAG, "onResp ------------>" + baseResp.errCode);
        }
        // The activity finishes whether or not a response was given.
        finish();
    }

    /**
     * handle the start Intent
     * 1. check that the activity was started by WeChat
     * 2. pass the intent to the WeChat api
     * 
     */
    private void handleIntent2() {
        Intent intent = getIntent();
        // A missing intent, or one whose extras fail to parse, ends the activity through
        // finishSafely before anything else reads it.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            FastLogUtils.w(TAG, "handleIntent, null intent");
            SystemUtils.finishSafely(this);
            return;
        }

        // If the caller is not WeChat, the activity finishes without creating wxApi, so a later
        // onNewIntent ignores its intent.
        if (!isStartByWeChat()) {
            FastLogUtils.w(TAG, "handleIntent, !isStartByWeChat");
            finish();
            return;
        }

        // The API is created with a null app id and is used only to dispatch this intent back to
        // this handler.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(intent, this);
        // The activity finishes right after handing the intent over, whatever handleIntent
        // returned.
        finish();
        return;
    }

    /**
     * get the referrer below android 5.1
     * 
     * @return referrer
     */
    private String getReferrerV1() {
        try {
            // Below API 22 no public referrer accessor exists, so the private mReferrer field of
            // Activity is read by reflection; any failure or non-String value yields null, which
            // counts as not WeChat.
            Field activityField = Activity.class.getDeclaredField("mReferrer");
            activityField.setAccessible(true);
            Object ref = activityField.get(this);
            if (!(ref instanceof String)) {
                return null;
            }
            return (String) ref;
        } catch (Exception e) {
            FastLogUtils.w(TAG, "getRealReferrerNameV1 Exception:");
            return null;
        }
    }

    /**
     * get the referrer host of the activity, with the referrer extras hidden from the intent meanwhile
     * 
     * @return referrer
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getReferrerV2() {
        // Activity.getReferrer() prefers the EXTRA_REFERRER and EXTRA_REFERRER_NAME extras, which
        // any sender can set, over the referrer the system recorded. This method removes both
        // extras first so getReferrer falls back to the system value.
        Intent intent = getIntent();
        Uri referrer = null;
        String referrerName = null;
        try {
            // get the uri from intent
            referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);

            // get the referrer name from intent
            referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);

            // remove Referrer in intent
            if (referrer != null) {
                intent.removeExtra(Intent.EXTRA_REFERRER);
            }

            if (referrerName != null) {
                intent.removeExtra(Intent.EXTRA_REFERRER_NAME);
            }

            // get the uri from activity
            Uri activityReferrer = getReferrer();
            if (activityReferrer == null) {
                return null;
            }

            return activityReferrer.getHost();
        } catch (Exception e) {
            FastLogUtils.i(TAG, "get real referrer name wrong ");
            return null;
        } finally {
            // Both extras are put back in every case, so later copies of getIntent() in the
            // redirect methods still carry them.
            if (referrer != null) {
                // putparcelable intent
                intent.putExtra(Intent.EXTRA_REFERRER, referrer);
            }

            if (referrerName != null) {
                // putString intent
                intent.putExtra(Intent.EXTRA_REFERRER_NAME, referrerName);
            }
        }
    }

    private boolean isStartByWeChat() {
        String referrerName = null;
        // LOLLIPOP_MR1 is API 22, the first level with Activity.getReferrer().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // get referrerName below android 5.1
            referrerName = getReferrerV1();
        } else {
            // get referrerName for android 5.1 and above
            referrerName = getReferrerV2();
        }
        // A null referrer, from a failed lookup or a missing value, is treated as not started by
        // WeChat.
        if ((referrerName != null) && (referrerName.equals(WEIXIN_PKG_NAME))) {
            return true;
        }
        return false;
    }

    private void redirectToAccount(BaseResp baseResp) {
        // Non-send-message responses return without redirecting, so no account activity is started
        // for them.
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return;
        }

        // Copying the current intent forwards WeChat's extras, with __is_req__ set to false, to
        // WXAccountActivity.
        Intent intent = new Intent(getIntent());
        intent.setComponent(new ComponentName(this, WXAccountActivity.class));
        intent.putExtra("__is_req__", false);

        startActivity(intent);
        finish();
        return;
    }

    private void redirectToShare() {
        Intent intent = new Intent(getIntent());
        intent.setComponent(new ComponentName(this, WEIXINShareActivity.class));
        intent.putExtra("__is_req__", false);

        startActivity(intent);
        finish();
        return;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent2();
        FastLogUtils.i(TAG, "WXEntryActivity------------------------->onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastLogUtils.d(TAG, "WXEntryActivity------------------------->onDestroy");
        if (wxApi != null) {
            // detach WX Service, to avoid ServiceLeak
            wxApi.detach();
            wxApi = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FastLogUtils.d(TAG, "WXEntryActivity------------------------->onNewIntent");
        // wxApi is null when the first intent failed the checks in handleIntent2, so later intents
        // are logged and dropped.
        if (wxApi == null) {
            FastLogUtils.e(TAG, "onNewIntent wxShareApi is null.");
            return;
        }
        try {
            // setIntent comes first so that getIntent() in the redirect methods copies this new
            // intent rather than the original one.
            setIntent(intent);
            // When the SDK does not accept the intent, the activity finishes; otherwise the onResp
            // routing decides.
            if (!wxApi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            // Exceptions from the SDK are logged and swallowed, and the activity is left running.
            FastLogUtils.e(TAG, "wxshare exception");
        }
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        FastLogUtils.d(TAG, "WXEntryActivity------------------------->onResp");
        String extID = baseResp.transaction;
        // The "__pkg__" check runs first, so a transaction containing both markers takes the share
        // path; a null transaction goes to the default path.
        if ((extID != null) && (extID.contains(SHARE_TRANSACTION))) {
            handleCpCallback(baseResp);
        } else if ((extID != null) && (extID.contains("_WX_ACCOUNT_"))) {
            redirectToAccount(baseResp);
        } else {
            handleDefaultResp(baseResp);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FastLogUtils.d(TAG, "WXEntryActivity------------------------->onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FastLogUtils.d(TAG, "WXEntryActivity------------------------->onResume");
    }
}
