/*
 * Runs a WeChat login inside a short-lived activity that is launched with extras naming the app
 * id, scope, state, callback id, instance id and a package name. A launch flagged __is_req__
 * registers with the WeChat SDK and sends a SendAuth request. Any other intent is passed to the
 * SDK, which reports back through onResp. onResp and tryFinishWXAccount turn the outcome into a
 * result Intent whose callbackResult is success, cancel or fail, and then finish. accountState
 * moves from 0 (nothing sent) to 1 (request sent) to 2 (answered or cancelled) and is saved across
 * recreation, so a restored activity does not send a second request.
 */
package com.huawei.fastapp.api.service.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.api.service.share.DelayFinish;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * login  wx
 */
public class WXAccountActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXAccountActivity";

    /**
     * 微信 appid
     */
    private String appId;

    /**
     * Echoed back, with instanceId, in every result Intent this activity sets.
     */
    private String callbackId;

    private String instanceId;

    /**
     * 微信参数
     */
    private String scope;

    private String state;

    /**
     * Returned by getPackageName only while inWxCall is true.
     */
    private String packageName;

    private IWXAPI wxApi;

    /**
     * Built on this activity; scheduleFinish is what uses it.
     */
    private DelayFinish delayFinish = new DelayFinish(this);

    /**
     * The first onResume follows onCreate and is skipped; only later resumes may schedule a
     * finish.
     */
    private boolean firstResume = true;

    /**
     * 1.已调用微信api
     * 2.拿到结果后，或者用户取消
     */
    private int accountState = 0;

    /**
     * 是否正在调用微信 api
     */
    private boolean inWxCall = false;

    @Override
    public String getPackageName() {
        // inWxCall is true only around createWXAPI, registerApp and sendReq, so only SDK calls
        // made in those windows see the extra's package name.
        if (inWxCall) {
            return packageName;
        } else {
            return super.getPackageName();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent, or extras that fail to parse, the activity finishes before reading
        // anything.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            SystemUtils.finishSafely(WXAccountActivity.this);
            return;
        }
        // readExtras runs afterwards and overwrites the restored strings with the intent's extras,
        // so only accountState keeps its saved value here.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        //common data transport
        readExtras(intent);
        //parse with wxsdk
        processIntent(intent);
    }

    /**
     * Each field is assigned unconditionally, so a missing extra leaves that field null.
     */
    private void readExtras(Intent intent) {
        appId = intent.getStringExtra("appId");
        scope = intent.getStringExtra("scope");
        state = intent.getStringExtra("state");
        instanceId = intent.getStringExtra("instanceId");
        callbackId = intent.getStringExtra("callbackId");
        packageName = intent.getStringExtra("packageName");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Moving to 2 here keeps any later check that looks for state 1 from acting on a destroyed
        // activity.
        this.accountState = 2;
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent; a non-request intent then goes to
        // the SDK and may trigger onResp.
        setIntent(intent);
        processIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        // not implemented
    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        // Only responses of type 2 are handled; for any other type no result is set and the
        // activity stays open.
        if (type != 2) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("callbackId", callbackId);
        result.putExtra("instanceId", instanceId);
        // Every branch sets accountState to 2. The three outcomes differ only in the extras they
        // add, since the result code is RESULT_OK in all of them.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                accountState = 2;
                // The response goes through fastjson twice, so WxAuthResult receives the code,
                // state, lang and country values by their JSON names.
                String jsonStr = JSON.toJSONString(resp);
                WxAuthResult wxAuthResult = JSON.parseObject(jsonStr, WxAuthResult.class);
                result.putExtra("code", wxAuthResult.getCode());
                result.putExtra("state", wxAuthResult.getState());
                result.putExtra("lang", wxAuthResult.getLang());
                result.putExtra("country", wxAuthResult.getCountry());
                result.putExtra("callbackResult", "success");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                accountState = 2;
                result.putExtra("callbackResult", "cancel");
                break;
            default:
                accountState = 2;
                result.putExtra("callbackResult", "fail");
                result.putExtra("ErrorMessage", resp.errStr);
                result.putExtra("ErrorCode", resp.errCode);
                break;
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            appId = savedInstanceState.getString("appId");
            scope = savedInstanceState.getString("scope");
            state = savedInstanceState.getString("state");
            instanceId = savedInstanceState.getString("instanceId");
            callbackId = savedInstanceState.getString("callbackId");
            packageName = savedInstanceState.getString("packageName");
            // If the key is absent, getInt returns 0, which allows a new request.
            accountState = savedInstanceState.getInt("__account__state__");
        } else {
            FastLogUtils.eF(TAG, "savedInstanceState is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
            FastLogUtils.i(TAG, "onResume, skip firstResume at wxAccount_state:" + accountState);
        } else {
            FastLogUtils.i(TAG, "onResume, wcAccount_state:" + accountState);
            scheduleFinish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onRestoreInstanceState reads.
        outState.putString("appId", appId);
        outState.putString("state", state);
        outState.putString("scope", scope);
        outState.putString("instanceId", instanceId);
        outState.putString("callbackId", callbackId);
        outState.putString("packageName", packageName);
        outState.putInt("__account__state__", accountState);
    }

    private void processIntent(Intent intent) {
        // The SDK object is created and registered once per activity instance; the finally block
        // clears inWxCall even when creation or registration throws.
        if (this.wxApi == null) {
            try {
                this.inWxCall = true;
                this.wxApi = WXAPIFactory.createWXAPI(WXAccountActivity.this, this.appId, true);
                this.wxApi.registerApp(this.appId);
            } finally {
                this.inWxCall = false;
            }
        }
        // __is_req__ marks a launch that starts a request, unless a restored state shows one was
        // already sent. Any other intent is handed to the SDK, and then the activity finishes.
        if (intent.getBooleanExtra("__is_req__", false)) {
            // A nonzero state means a request was already sent or answered, for example after the
            // activity was restored with state 1.
            if (accountState != 0) {
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = this.scope;
            req.transaction = createTransaction();
            // An empty or null state leaves req.state at its default.
            if (!TextUtils.isEmpty(this.state)) {
                req.state = this.state;
            }
            try {
                this.inWxCall = true;
                if (!this.wxApi.sendReq(req)) {
                    FastLogUtils.i(TAG, " send req to wei xin fail ");
                }
                // The state becomes 1 even when sendReq returns false, so a later resume can still
                // close the activity as cancelled.
                accountState = 1;
            } finally {
                this.inWxCall = false;
            }
        } else {
            this.wxApi.handleIntent(intent, this);
            finish();
        }
    }

    /**
     * Returns a JSON string holding the TAG under _WX_ACCOUNT_ and the current epoch milliseconds
     * under time; it is used as the request's transaction.
     */
    private String createTransaction() {
        JSONObject json = new JSONObject();
        json.put("_WX_ACCOUNT_", TAG);
        json.put("time", System.currentTimeMillis());
        return json.toString();
    }

    /**
     * Only acts while a request is outstanding and the activity is not already finishing. The
     * request is then reported as cancelled.
     */
    public void tryFinishWXAccount() {
        FastLogUtils.i(TAG, "tryFinish onState:" + accountState);
        if (accountState != 1) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The state is set to 2 before finishing, so a repeated call returns at the first check.
        accountState = 2;
        Intent result = new Intent();
        result.putExtra("callbackId", callbackId);
        result.putExtra("instanceId", instanceId);
        result.putExtra("callbackResult", "cancel");
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 设置一个延迟任务关掉这个页面
     */
    private void scheduleFinish() {
        // Nothing is scheduled unless a request is outstanding; the finish task runs 2000 ms after
        // the call.
        if (accountState != 1) {
            return;
        }
        if (this.delayFinish == null) {
            return;
        }
        delayFinish.scheduleRun(2000);
    }
}
