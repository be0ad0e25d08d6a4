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

/**
 * Base handler for one push message. Handling runs in this order: parse into pushBean, the region
 * and consent gate, reporting, the time window, an optional account check, then the notification.
 */
public abstract class AbsPushMsgHandler<T extends BasePushParamBean> implements IPushMsgHandler {
    protected BasePushMsgBean<T> pushBean;
    private String rawMessage;

    /**
     * A null param logs and drops the message. When logged in, the notification runs only if the
     * local user id equals accountId_. Otherwise an asynchronous check starts, and any
     * notification comes later from AccountCheckListener, not from this call.
     */
    private void checkAccount(Context context, BasePushParamBean basePushParamBean) {
        if (basePushParamBean == null) {
            PushLog.LOG.w("AbsPushMsgHandler", "accountIntercept false, paramBean is null");
            return;
        }
        if (UserSession.getInstance().isLoginSuccessful()) {
            String str = UserSession.getInstance().getUserId();
            PushLog.LOG.i("AbsPushMsgHandler", "local state is login,accountIntercept pushAccountId");
            if (!TextUtils.isEmpty(str) && str.equals(basePushParamBean.accountId_)) {
                PushLog.LOG.i("AbsPushMsgHandler", "accountIntercept localAccountID = accountId , to run PushNotificationTask");
                runNotificationTask(context);
            } else {
                PushReporter.reportCode("9", "");
            }
        } else {
            ModuleLoader3.loadModule("Account", IAccountManager.class).checkAccountLogin(context)
                    .addOnCompleteListener(new AccountCheckListener(this, basePushParamBean, context));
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
     * The insertion-ordered map keeps sessionID before taskId in the JSON.
     */
    private String buildReportJson() {
        LinkedHashMap linkedHashMap = new LinkedHashMap(2);
        linkedHashMap.put("sessionID", this.pushBean.sessionID_);
        linkedHashMap.put("taskId", this.pushBean.getTaskId());
        return new JSONObject(linkedHashMap).toString();
    }

    /**
     * Returns null on a reflective failure. parseMessage then leaves param_ unset and still
     * succeeds.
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
     * The window applies only when both bounds are positive and start is before end; otherwise
     * this returns true. Both bounds are exclusive: with start 1000 and end 2000, 1500 passes,
     * 1000 is saved for later and 2000 is reported and dropped.
     */
    private boolean isInExpectedTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.pushBean.getExpectedStartTime() > 0L && this.pushBean.getExpectedEndTime() > 0L && this.pushBean.getExpectedStartTime() < this.pushBean.getExpectedEndTime()) {
            if (currentTimeMillis > this.pushBean.getExpectedStartTime() && currentTimeMillis < this.pushBean.getExpectedEndTime()) {
                return true;
            }
            if (currentTimeMillis <= this.pushBean.getExpectedStartTime()) {
                PushLog.LOG.i("AbsPushMsgHandler", "currentTime is earlier than ExpectedStartTime");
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

    private void reportEvent(int i, String str) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>(8);
        linkedHashMap.put("sessionID", this.pushBean.sessionID_);
        linkedHashMap.put("cmd", this.pushBean.cmd_);
        linkedHashMap.put("title", this.pushBean.title_);
        linkedHashMap.put("v", this.pushBean.v_);
        linkedHashMap.put("displayType", String.valueOf(this.pushBean.getDisplayType()));
        linkedHashMap.put("expectedStartTime", String.valueOf(this.pushBean.getExpectedStartTime()));
        linkedHashMap.put("expectedEndTime", String.valueOf(this.pushBean.getExpectedEndTime()));
        linkedHashMap.put("taskId", this.pushBean.getTaskId());
        AnalyticsApi.logEvent(i, str, linkedHashMap);
    }

    /**
     * Returns true only when the subConsent string starts with "1". A JSON error, a failed or null
     * response, or an empty reply all give false.
     */
    private boolean isConsentPushOpen() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ageRange", UserSession.getInstance().getAgeRange()).put("userId", UserSession.getInstance().getUserId());
        } catch (JSONException jSONException) {
            PushLog.LOG.e("AbsPushMsgHandler", "querySignFromConsentManager-JSONObject error " + jSONException.getMessage());
            return false;
        }
        InvokeResult consentResponse = ServiceCallRouter.getInstance().callUri("api://ConsentManager/IConsentManager/querySignCache?request=" + jSONObject.toString());
        if (consentResponse == null || !consentResponse.isSuccessful()) {
            return false;
        }
        String free = consentResponse.toString();
        if (TextUtils.isEmpty(free)) {
            PushLog.LOG.i("AbsPushMsgHandler", "querySignFromConsentManager: retString is empty");
            return false;
        }
        String str = (String)JSON.parseObject(free).get("subConsent");
        if (!TextUtils.isEmpty(str) && "1".equals(str.substring(0, 1))) {
            PushLog.LOG.i("AbsPushMsgHandler", "querySignFromConsentManager: consent push switch is open");
            return true;
        }
        return false;
    }

    /**
     * Stores the raw message, encrypted, along with its window. Nothing is stored when encryption
     * gives an empty string.
     */
    private void saveToDatabase(Context context) {
        BasePushRecord basePushRecord = new BasePushRecord();
        basePushRecord.setExpectedStartTime(this.pushBean.getExpectedStartTime());
        basePushRecord.setExpectedEndTime(this.pushBean.getExpectedEndTime());
        String encrypt = SecureDataUtil.encrypt(getPushMsgJson());
        if (!TextUtils.isEmpty(encrypt)) {
            basePushRecord.setPushMsg(encrypt);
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
        // This is the low 32 bits of the current milliseconds. It can be negative, and calls in
        // the same millisecond give the same id.
        return (int) System.currentTimeMillis();
    }

    @Override
    public void handleNotification(Context context) {
    }

    public void handlePush(Context context, String str) {
        // Stored first because saveToDatabase reads it back when the message arrives before its
        // window.
        this.rawMessage = str;
        if (!parseMessage(str)) {
            return;
        }
        if (this.pushBean == null) {
            PushLog.LOG.w("AbsPushMsgHandler", "can not handle push message, pushBean is null");
            return;
        }
        if (this.pushBean.getDisplayType() != 1) {
            PushLog.LOG.w("AbsPushMsgHandler", "can not handle push message, displayType is not supported");
            return;
        }
        // Without the region flag, a message needs the allow list or open consent, and then shows
        // even when pushFlag is off.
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
        // Reporting happens before the time check, so deferred and expired messages are still
        // counted.
        reportShortcutStart();
        reportEvent(0, "1012600101");
        if (!isInExpectedTime(context)) {
            return;
        }
        onHandler(context);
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
     * Returns false for empty input or when the outer JSON cannot be built. A missing or malformed
     * "param" only leaves param_ unset. pushType always copies cmd_ on success.
     */
    public boolean parseMessage(String str) {
        if (TextUtils.isEmpty(str)) {
            PushLog.LOG.w("AbsPushMsgHandler", "parse push message error, pushMsg is empty");
            return false;
        }
        JSONObject jSONObject2 = null;
        try {
            jSONObject2 = new JSONObject(str);
            this.pushBean = new BasePushMsgBean<T>();
            this.pushBean.fromJson(jSONObject2);
        } catch (IllegalAccessException | InstantiationException | JSONException | ClassNotFoundException illegalAccessException) {
            PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, " + illegalAccessException.toString());
            PushReporter.reportException("5", illegalAccessException);
        }
        if (jSONObject2 == null) {
            return false;
        }
        JSONObject jSONObject = null;
        T param = createParam();
        if (jSONObject2.has("param")) {
            try {
                jSONObject = jSONObject2.getJSONObject("param");
            } catch (JSONException e) {
                PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, JSONException: " + e.toString());
                PushReporter.reportException("6", e);
            }
        }
        try {
            if (jSONObject != null && param != null) {
                param.fromJson(jSONObject);
                this.pushBean.param_ = param;
            }
            this.pushBean.pushType = this.pushBean.cmd_;
            return true;
        } catch (IllegalAccessException illegalAccessException2) {
            PushLog.LOG.w("AbsPushMsgHandler", "pause push message error, IllegalAccessException: " + illegalAccessException2.toString());
            PushReporter.reportException("8", illegalAccessException2);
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
