/*
 * Takes a raw push message, parses it into pushBean with a typed param_, filters it, and then
 * shows a notification, stores it for later or drops it. handlePush is the entry point: it keeps
 * the raw text and calls parseMessage. It then applies the display-type check, the allow-list or
 * consent check and the time-window check before onHandler runs. When isAccountIntercepted is
 * true, checkAccount decides whether runNotificationTask is reached; if the user is not logged in,
 * that decision is made later by AccountCheckListener and LoginResultListener. Otherwise
 * showNotification runs directly. Every later step reads pushBean, so parseMessage must succeed
 * first.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.push.PushAllowListChecker;
import com.huawei.appgallery.push.PushInterceptReporter;
import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.api.bean.BasePushMsgBean;
import com.huawei.appgallery.push.api.bean.BasePushParamBean;
import com.huawei.appgallery.push.api.handler.IPushMsgHandler;
import com.huawei.appgallery.push.impl.dao.BasePushRecord;
import com.huawei.appgallery.push.impl.dao.PushDao;
import com.huawei.appgallery.push.impl.task.PushNotificationTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SettingDB;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

public abstract class AbsPushMsgHandler<T extends BasePushParamBean> implements IPushMsgHandler {
    /**
     * Set afresh by parseMessage once the text parses as JSON, and read by every later step in
     * this class.
     */
    protected BasePushMsgBean<T> pushBean;
    /**
     * The message text exactly as handlePush received it; saveToDatabase encrypts this, not a
     * re-serialized bean.
     */
    private String rawMessage;

    /**
     * A null param ends the flow with no notification. When logged in, the local user id must
     * equal accountId_. Otherwise an asynchronous account check starts, and this method returns
     * before any notification decision is made on that branch.
     */
    private void checkAccount(Context context, BasePushParamBean paramBean) {
        if (paramBean == null) {
            PushLog.LOG.w("AbsPushMsgHandler", "accountIntercept false, paramBean is null");
            return;
        }
        if (UserSession.getInstance().isLoginSuccessful()) {
            String localUserId = UserSession.getInstance().getUserId();
            PushLog.LOG.i("AbsPushMsgHandler", "local state is login,accountIntercept pushAccountId");
            if (!TextUtils.isEmpty(localUserId) && localUserId.equals(paramBean.accountId_)) {
                PushLog.LOG.i("AbsPushMsgHandler", "accountIntercept localAccountID = accountId , to run PushNotificationTask");
                runNotificationTask(context);
            } else {
                // An empty local id or a different account ends here with report code 9 and no
                // notification.
                PushReporter.reportCode("9", "");
            }
        } else {
            // The listener captures this handler, the param and the context because the check
            // completes after checkAccount has returned.
            ModuleLoader3.loadModule("Account", IAccountManager.class).checkAccountLogin(context)
                    .addOnCompleteListener(new AccountCheckListener(this, paramBean, context));
        }
    }

    /**
     * Every path that checks the account enters here, so onAccountIntercepted always runs before
     * showNotification on those paths.
     */
    final void runNotificationTask(Context context) {
        onAccountIntercepted();
        showNotification(context);
    }

    /**
     * Builds a two-entry JSON of sessionID and taskId, used as the alias in reportShortcutStart.
     */
    private String buildReportJson() {
        LinkedHashMap reportData = new LinkedHashMap(2);
        reportData.put("sessionID", this.pushBean.sessionID_);
        reportData.put("taskId", this.pushBean.getTaskId());
        return new JSONObject(reportData).toString();
    }

    /**
     * Calls newInstance on the Class returned by TypeUtils.getSuperclassTypeParameter(getClass()).
     * On either reflection failure it logs, reports code 7 and returns null; parseMessage then
     * leaves param_ unset but still succeeds.
     */
    private T createParam() {
        try {
            Class<T> clazz = (Class<T>) TypeUtils.getSuperclassTypeParameter(getClass());
            return clazz.newInstance();
        } catch (InstantiationException instantiationException) {
            PageReplaceStrategy.PAGE_REPLACE.e("AbsPushMsgHandler", "makeParam error, InstantiationException\uff1a" + instantiationException.toString());
            PushReporter.reportException("7", instantiationException);
            return null;
        } catch (IllegalAccessException illegalAccessException) {
            PageReplaceStrategy.PAGE_REPLACE.e("AbsPushMsgHandler", "makeParam error, IllegalAccessException: " + illegalAccessException.toString());
            PushReporter.reportException("7", illegalAccessException);
            return null;
        }
    }

    /**
     * The window applies only when both bounds are positive and start is before end; otherwise the
     * message counts as on time. Example with start 1000 and end 2000: now 1500 returns true. Now
     * 1000 or earlier stores the message and returns false. Now 2000 or later reports code 15 with
     * the task id and returns false.
     */
    private boolean isInExpectedTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.pushBean.getExpectedStartTime() > 0L && this.pushBean.getExpectedEndTime() > 0L && this.pushBean.getExpectedStartTime() < this.pushBean.getExpectedEndTime()) {
            if (currentTimeMillis > this.pushBean.getExpectedStartTime() && currentTimeMillis < this.pushBean.getExpectedEndTime()) {
                return true;
            }
            if (currentTimeMillis <= this.pushBean.getExpectedStartTime()) {
                PushLog.LOG.i("AbsPushMsgHandler", "currentTime is earlier than ExpectedStartTime");
                // Early messages are kept rather than dropped, stored encrypted together with
                // their window.
                saveToDatabase(context);
                return false;
            } else if (currentTimeMillis >= this.pushBean.getExpectedEndTime()) {
                PushLog.LOG.i("AbsPushMsgHandler", "currentTime is later than expectedEndTime");
                PushReporter.reportCode("15", this.pushBean.getTaskId());
                return false;
            }
        }
        return true;
    }

    private void reportEvent(int tag, String eventName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(8);
        params.put("sessionID", this.pushBean.sessionID_);
        params.put("cmd", this.pushBean.cmd_);
        params.put("title", this.pushBean.title_);
        params.put("v", this.pushBean.v_);
        params.put("displayType", String.valueOf(this.pushBean.getDisplayType()));
        params.put("expectedStartTime", String.valueOf(this.pushBean.getExpectedStartTime()));
        params.put("expectedEndTime", String.valueOf(this.pushBean.getExpectedEndTime()));
        params.put("taskId", this.pushBean.getTaskId());
        AnalyticsApi.logEvent(tag, eventName, params);
    }

    /**
     * Calls the querySignCache service URI with the user's age range and id. Push consent counts
     * as open only when subConsent begins with 1, so "10" opens it while "01" or an empty value
     * does not. A JSON build failure, a missing or unsuccessful response, or an empty reply all
     * yield false.
     */
    private boolean isConsentPushOpen() {
        JSONObject request = new JSONObject();
        try {
            request.put("ageRange", UserSession.getInstance().getAgeRange()).put("userId", UserSession.getInstance().getUserId());
        } catch (JSONException jSONException) {
            PushLog.LOG.e("AbsPushMsgHandler", "querySignFromConsentManager-JSONObject error " + jSONException.getMessage());
            return false;
        }
        InvokeResult consentResponse = ServiceCallRouter.getInstance().callUri("api://ConsentManager/IConsentManager/querySignCache?request=" + request.toString());
        if (consentResponse == null || !consentResponse.isSuccessful()) {
            return false;
        }
        String retString = consentResponse.toString();
        if (TextUtils.isEmpty(retString)) {
            PushLog.LOG.i("AbsPushMsgHandler", "querySignFromConsentManager: retString is empty");
            return false;
        }
        String subConsent = (String)JSON.parseObject(retString).get("subConsent");
        if (!TextUtils.isEmpty(subConsent) && "1".equals(subConsent.substring(0, 1))) {
            PushLog.LOG.i("AbsPushMsgHandler", "querySignFromConsentManager: consent push switch is open");
            return true;
        }
        return false;
    }

    /**
     * Nothing is stored when encryption returns an empty string; only the log line records that
     * case.
     */
    private void saveToDatabase(Context context) {
        BasePushRecord basePushRecord = new BasePushRecord();
        basePushRecord.setExpectedStartTime(this.pushBean.getExpectedStartTime());
        basePushRecord.setExpectedEndTime(this.pushBean.getExpectedEndTime());
        String encryptPushMsg = SecureDataUtil.encrypt(getPushMsgJson());
        if (!TextUtils.isEmpty(encryptPushMsg)) {
            basePushRecord.setPushMsg(encryptPushMsg);
            PushDao.getInstance(context).insertRecord(basePushRecord);
            return;
        }
        PushLog.LOG.i("AbsPushMsgHandler", "encryptPushMsg is Empty");
    }

    /**
     * isShowNotification can veto first. pushFlag needs marketing messages not blocked for
     * children and the push setting enabled. isShowNotificationAnyway overrides a false pushFlag.
     * notifyId is set just before the task starts.
     */
    private void showNotification(Context context) {
        boolean pushFlag;
        if (!isShowNotification()) {
            PushLog.LOG.i("AbsPushMsgHandler", "not show notification!!");
            return;
        }
        if (!ContentRestrictDelegate.isChildBlocked("marketingMsg") && SettingDB.getInstance().isPushSmsEnabled()) {
            pushFlag = true;
        } else {
            pushFlag = false;
        }
        PushLog.LOG.i("AbsPushMsgHandler", "PushNotificationTask onPostExecute pushFlag=" + pushFlag);
        if (!pushFlag && !this.pushBean.isShowNotificationAnyway) {
            PushLog.LOG.i("AbsPushMsgHandler", "can not show notification, pushFlag is off");
            PushReporter.reportCode("13", "");
            return;
        }
        this.pushBean.notifyId = getPushMsgNotifyId();
        new PushNotificationTask(context, this).execute(new Void[0]);
    }

    private void reportShortcutStart() {
        CardKey cardKey = new CardKey();
        cardKey.name = "startFromShortcutPush";
        cardKey.source = ApplicationWrapper.getInstance().getContext().getPackageName();
        cardKey.id = "PUSH";
        cardKey.alias = buildReportJson();
        GlobalServiceFacade.setService(cardKey);
    }

    @Override
    public void fillPushMsgBean(Context context) {
    }

    public BasePushMsgBean<T> getPushMsgBean() {
        return this.pushBean;
    }

    public String getPushMsgJson() {
        return this.rawMessage;
    }

    @Override
    public int getPushMsgNotifyId() {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id changes between
        // calls and may be negative.
        return (int) System.currentTimeMillis();
    }

    @Override
    public void handleNotification(Context context) {
    }

    public void handlePush(Context context, String pushMsg) {
        // rawMessage is set before parsing so the deferral path in isInExpectedTime persists
        // exactly what was received.
        this.rawMessage = pushMsg;
        if (!parseMessage(pushMsg)) {
            return;
        }
        if (this.pushBean == null) {
            PushLog.LOG.w("AbsPushMsgHandler", "can not handle push message, pushBean is null");
            return;
        }
        // Only display type 1 is handled; any other value ends processing before any report is
        // sent.
        if (this.pushBean.getDisplayType() != 1) {
            PushLog.LOG.w("AbsPushMsgHandler", "can not handle push message, displayType is not supported");
            return;
        }
        // When the region flag is not set, a command outside the allow list needs consent from
        // isConsentPushOpen, or it is dropped with an intercept report. Any message that passes
        // this branch gets isShowNotificationAnyway, which lets it bypass the push-setting check
        // in showNotification.
        if (!HomeCountryUtils.isRegionFlagSet()) {
            if (!PushAllowListChecker.isPushAllowed(this.pushBean.cmd_)) {
                if (!isConsentPushOpen()) {
                    PushInterceptReporter.reportIntercepted(this.pushBean.cmd_);
                    PushLog.LOG.i("AbsPushMsgHandler", "oversea push message not in the white list and push switch is closed");
                    return;
                }
            } else {
                PushLog.LOG.i("AbsPushMsgHandler", "oversea push message is in the white list should always popup");
            }
            this.pushBean.isShowNotificationAnyway = true;
        }
        // Both reports are sent before the time check, so deferred and expired messages are still
        // reported here.
        reportShortcutStart();
        reportEvent(0, "1012600101");
        if (!isInExpectedTime(context)) {
            return;
        }
        // onHandler runs only for messages inside their window, and before the account or
        // notification step.
        onHandler(context);
        // Account-bound messages go through checkAccount, which may finish asynchronously; others
        // go straight to showNotification.
        if (isAccountIntercepted()) {
            checkAccount(context, this.pushBean.param_);
        } else {
            showNotification(context);
        }
    }

    @Override
    public void onAccountIntercepted() {
    }

    /**
     * Returns false for empty text or text that is not a JSON object. A failure inside fromJson is
     * reported with code 5, but parsing continues because msgJson is already set.
     */
    public boolean parseMessage(String pushMsg) {
        if (TextUtils.isEmpty(pushMsg)) {
            PushLog.LOG.w("AbsPushMsgHandler", "parse push message error, pushMsg is empty");
            return false;
        }
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(pushMsg);
            this.pushBean = new BasePushMsgBean<T>();
            this.pushBean.fromJson(msgJson);
        } catch (IllegalAccessException | InstantiationException | JSONException | ClassNotFoundException ex) {
            PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, " + ex.toString());
            PushReporter.reportException("5", ex);
        }
        if (msgJson == null) {
            return false;
        }
        JSONObject paramJson = null;
        // param is created even when the message has no param key. A missing or malformed param
        // object leaves param_ untouched and the method still returns true.
        T param = createParam();
        if (msgJson.has("param")) {
            try {
                paramJson = msgJson.getJSONObject("param");
            } catch (JSONException e) {
                PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, JSONException: " + e.toString());
                PushReporter.reportException("6", e);
            }
        }
        try {
            if (paramJson != null && param != null) {
                param.fromJson(paramJson);
                this.pushBean.param_ = param;
            }
            // pushType copies cmd_ on every successful parse.
            this.pushBean.pushType = this.pushBean.cmd_;
            return true;
        } catch (IllegalAccessException illegalAccessException) {
            PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, IllegalAccessException: " + illegalAccessException.toString());
            PushReporter.reportException("8", illegalAccessException);
            return false;
        } catch (InstantiationException instantiationException) {
            PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, InstantiationException: " + instantiationException.toString());
            PushReporter.reportException("8", instantiationException);
            return false;
        } catch (ClassNotFoundException classNotFoundException) {
            PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, ClassNotFoundException: " + classNotFoundException.toString());
            PushReporter.reportException("8", classNotFoundException);
            return false;
        } catch (JSONException jSONException) {
            PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, JSONException: " + jSONException.toString());
            PushReporter.reportException("8", jSONException);
            return false;
        }
    }
}
