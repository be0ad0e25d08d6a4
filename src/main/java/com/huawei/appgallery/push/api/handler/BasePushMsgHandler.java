/*
 * Parses an incoming push message from JSON and decides whether to show a notification for it.
 * handlePushMessage stores the raw text, builds pushBean with a parameter bean whose class is
 * resolved from the concrete subclass, and runs the onHandler hook. When the subclass asks for
 * account interception, a notification follows only if the signed-in user's id matches the
 * message's accountId_, starting a login first when nobody is signed in. Otherwise
 * sendNotification checks its gates and starts PushNotificationTask with this handler.
 */
package com.huawei.appgallery.push.api.handler;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.flexiblelayout.common.GenericTypeReflector;
import com.huawei.appgallery.foundation.util.PageReplaceLog;
import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.api.bean.BasePushMsgBean;
import com.huawei.appgallery.push.api.bean.BasePushParamBean;
import com.huawei.appgallery.push.impl.task.PushNotificationTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.AccountManagerHelper;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.appmarket.support.storage.SettingDB;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePushMsgHandler<T extends BasePushParamBean> implements IPushMsgHandler {
    /**
     * Every handler instance registers and unregisters its login observer under this one fixed
     * key.
     */
    private static final String KEY_LOGIN_OBSERVER = "PushAccountIntercepter";
    private static final String TAG = "AbsPushMsgHandler";
    /**
     * Replaced with a new bean on each parsePushMsg call.
     */
    protected BasePushMsgBean<T> pushBean;
    /**
     * Set before parsing, so it keeps the raw text even when parsing fails.
     */
    private String pushMsgJson;

    @Override // com.huawei.appgallery.push.api.handler.IPushMsgHandler
    public void onAccountIntercepted() {
    }

    @Override // com.huawei.appgallery.push.api.handler.IPushMsgHandler
    public void fillPushMsgBean(Context context) {
    }

    @Override // com.huawei.appgallery.push.api.handler.IPushMsgHandler
    public int getPushMsgNotifyId() {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative,
        // and two calls in the same millisecond get the same id.
        return (int) System.currentTimeMillis();
    }

    @Override // com.huawei.appgallery.push.api.handler.IPushMsgHandler
    public void handleNotification(Context context) {
    }

    public void handlePushMessage(Context context, String pushMsgJson) {
        this.pushMsgJson = pushMsgJson;
        // A false result, from empty or unparsable text, drops the message with no notification.
        if (parsePushMsg(pushMsgJson)) {
            if (this.pushBean == null) {
                PushLog.LOG.w(TAG, "can not handle push message, pushBean is null");
                return;
            }
            // onHandler runs before the interception choice, so state the subclass sets there is
            // visible to isAccountIntercepted and isShowNotification.
            onHandler(context);
            if (isAccountIntercepted()) {
                accountIntercept(context, this.pushBean.param_);
            } else {
                sendNotification(context);
            }
        }
    }

    private void sendNotification(Context context) {
        // Two gates in order: the subclass's isShowNotification, then the push setting stored in
        // SettingDB; either being false drops the message before a notify id is assigned.
        if (!isShowNotification()) {
            PushLog.LOG.i(TAG, "not show notification!!");
            return;
        }
        boolean pushsmsFlag = SettingDB.getInstance().isPushSmsEnabled();
        PushLog.LOG.i(TAG, "PushNotificationTask onPostExecute pushFlag=" + pushsmsFlag);
        if (!pushsmsFlag) {
            PushLog.LOG.i(TAG, "can not show notification, pushFlag is off");
            return;
        }
        this.pushBean.notifyId = getPushMsgNotifyId();
        new PushNotificationTask(context, this).execute(new Void[0]);
    }

    private void accountIntercept(final Context context, final BasePushParamBean param) {
        if (param == null) {
            PushLog.LOG.w(TAG, "accountIntercept false, paramBean is null");
            return;
        }
        boolean canLogin = true;
        // Signed in: the message is shown only if the local user id equals accountId_; on an empty
        // or different id it is dropped and no login is started. Not signed in with no account on
        // the device: nothing happens.
        if (UserSession.getInstance().isLoginSuccessful()) {
            String userId = UserSession.getInstance().getUserId();
            PushLog.LOG.i(TAG, "local state is login,accountIntercept pushAccountId");
            if (!TextUtils.isEmpty(userId) && userId.equals(param.accountId_)) {
                PushLog.LOG.i(TAG, "accountIntercept localAccountID = accountId , to run PushNotificationTask");
                afterAccountIntercept(context);
                return;
            }
            return;
        }
        boolean canLaunchHwidAccountCenter = AccountManagerHelper.hasAccounts(context);
        PushLog.LOG.i(TAG, "local state is not login,accountIntercept hasAccounts =" + canLaunchHwidAccountCenter);
        if (!canLaunchHwidAccountCenter) {
            canLogin = false;
        }
        if (canLogin) {
            AccountObserver observer = new AccountObserver() {
                @Override // com.huawei.appgallery.foundation.account.listener.AccountObserver
                public void onAccountBusinessResult(AccountResultBean accountResultBean) {
                    // Only result code 102 with a matching user id leads on to
                    // afterAccountIntercept; any result, matching or not, unregisters the observer
                    // after its first call.
                    if (102 == accountResultBean.resultCode) {
                        String userId = UserSession.getInstance().getUserId();
                        if (!TextUtils.isEmpty(userId) && userId.equals(param.accountId_)) {
                            PushLog.LOG.i(BasePushMsgHandler.TAG, "accountIntercept OnLoginCallBack onLogin , to run PushNotificationTask");
                            BasePushMsgHandler.this.afterAccountIntercept(context);
                        }
                    }
                    AccountTrigger.getInstance().unregisterObserver(BasePushMsgHandler.KEY_LOGIN_OBSERVER);
                    PushLog.LOG.i(BasePushMsgHandler.TAG, "AccountObserver accountResult=" + accountResultBean);
                }
            };
            // The observer is registered before login starts, so a listener is already in place
            // for the login result.
            AccountTrigger.getInstance().registerObserver(KEY_LOGIN_OBSERVER, observer);
            PushLog.LOG.i(TAG, "accountIntercept AccountManagerHelper.login");
            AccountFacade.login(ApplicationWrapper.getInstance().getContext());
        }
    }

    private void afterAccountIntercept(Context context) {
        onAccountIntercepted();
        sendNotification(context);
    }

    public boolean parsePushMsg(String pushMsgJson) {
        if (TextUtils.isEmpty(pushMsgJson)) {
            PushLog.LOG.w(TAG, "parse push message error, pushMsg is empty");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(pushMsgJson);
            // The fresh bean is assigned before fromJson, so if a later step throws, pushBean
            // keeps the partly filled bean while the method returns false.
            this.pushBean = new BasePushMsgBean<>();
            this.pushBean.fromJson(jsonObject);
            T genParamBean = genParamBean();
            // The parameter bean is attached only when the JSON has a "param" entry; otherwise
            // param_ is not set here.
            if (jsonObject.has("param")) {
                genParamBean.fromJson(jsonObject.getJSONObject("param"));
                this.pushBean.param_ = genParamBean;
            }
            BasePushMsgBean<T> basePushMsgBean = this.pushBean;
            // The message's cmd_ value doubles as its push type.
            basePushMsgBean.pushType = basePushMsgBean.cmd_;
            return true;
        } catch (IllegalAccessException e) {
            PushLog.LOG.w(TAG, "pause push message error, IllegalAccessException: " + e.toString());
        } catch (InstantiationException e) {
            PushLog.LOG.w(TAG, "pause push message error, InstantiationException: " + e.toString());
        } catch (ClassNotFoundException e) {
            PushLog.LOG.w(TAG, "pause push message error, ClassNotFoundException: " + e.toString());
        } catch (JSONException e) {
            PushLog.LOG.w(TAG, "pause push message error, JSONException: " + e.toString());
        }
        return false;
    }

    private T genParamBean() {
        try {
            // The parameter class is taken from GenericTypeReflector applied to the concrete
            // handler class and created with newInstance; instantiation or access failures are
            // logged and return null.
            return (T) ((BasePushParamBean) GenericTypeReflector.getType(getClass()).newInstance());
        } catch (InstantiationException e) {
            PageReplaceLog pageReplaceLog = PageReplaceLog.LOG;
            pageReplaceLog.e(TAG, "makeParam error, InstantiationException：" + e.toString());
            return null;
        } catch (IllegalAccessException e) {
            PageReplaceLog pageReplaceLog = PageReplaceLog.LOG;
            pageReplaceLog.e(TAG, "makeParam error, IllegalAccessException: " + e.toString());
            return null;
        }
    }

    public BasePushMsgBean<T> getPushMsgBean() {
        return this.pushBean;
    }

    public String getPushMsgJson() {
        return this.pushMsgJson;
    }
}
