/*
 * Starts personal-info requests through ServerAgent and applies the answers. requestPersonalInfo
 * keeps its task in requestTask, so a new request starts only when the previous one is not
 * running, and cancelRequest can stop it. Its callback hands successful results to
 * PersonalModuleImpl and sends a local user-info-change broadcast. requestPushInfo is not tracked
 * and uses a second callback that forwards every matching response and sets UserSession's push
 * flag.
 */
package com.huawei.appmarket.service.usercenter.personal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoReqBean;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.BroadcastActions;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;

public class PersonalInfoRequester {
    private static final String TAG = "PersonalInfoProcessor";
    private ServerTask requestTask;
    private static PersonalInfoRequester instance;

    private PersonalInfoRequester() {
    }

    public static PersonalInfoRequester getInstance() {
        if (instance == null) {
            instance = new PersonalInfoRequester();
        }
        return instance;
    }

    public void cancelRequest() {
        if (requestTask != null) {
            requestTask.cancelTask(true);
        }
    }

    public void requestPersonalInfo(int serviceType) {
        // While a request is running the call does nothing; a task that is not running is
        // cancelled before it is replaced.
        if (ServerAgent.isTaskNotRunning(requestTask)) {
            if (requestTask != null) {
                requestTask.cancel(true);
            }
            BaseRequestBean request = new GetPersonalInfoReqBean();
            // The service type is the only request field set here; requestPushInfo sends its
            // request without setting one.
            request.setServiceType_(serviceType);
            requestTask = ServerAgent.invokeServer(request, new PersonalInfoCallback());
        }
    }

    public static class PersonalInfoCallback implements IServerCallBack {
        private static final String TAG = "GetPersonalInfoCallback";
        /**
         * Holds the last successful response for this callback instance only, and each request
         * gets a new callback.
         */
        private GetPersonalInfoResBean personalInfo;

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            if (!(response instanceof GetPersonalInfoResBean)) {
                return;
            }
            GetPersonalInfoResBean getPersonalInfoResBean = (GetPersonalInfoResBean) response;
            // Response code 3 is only logged, and codes other than 0 and 3 are dropped without any
            // log.
            if (3 == getPersonalInfoResBean.getResponseCode()) {
                Logger4.error(TAG, "net work error.");
            } else if (getPersonalInfoResBean.getResponseCode() == 0) {
                if (getPersonalInfoResBean.getRtnCode_() == 0) {
                    this.personalInfo = getPersonalInfoResBean;
                    PersonalModuleImpl.getInstance().updatePersonalInfo(this.personalInfo);
                    Logger4.info(TAG, " send broadcast PERSONAL_INFO_CHANGE_BROADCAST");
                    Intent intent = new Intent(BroadcastActions.USER_INFO_CHANGE_ACTION);
                    LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
                } else {
                    Logger4.error(TAG, "response error=" + getPersonalInfoResBean.getRtnCode_());
                }
            }
        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {}
    }

    public void requestPushInfo() {
        // The task is not stored, so cancelRequest cannot stop it and it may overlap a
        // requestPersonalInfo call.
        ServerAgent.invokeServer(new GetPersonalInfoReqBean(), new PushInfoCallback());
    }

    private static class PushInfoCallback implements IServerCallBack {
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (!(responseBean instanceof GetPersonalInfoResBean)) {
                return;
            }
            GetPersonalInfoResBean result = (GetPersonalInfoResBean) responseBean;
            // Unlike PersonalInfoCallback, this forwards the result before checking its codes, so
            // error responses are passed on too.
            PersonalModuleImpl.getInstance().updatePersonalInfo(result);
            // Push is set open only when both codes are 0 and pushSwitch_ is 1. For example, codes
            // 0 with pushSwitch_ 0 fall through to setPushOpen(false) without a warning.
            if (result.getResponseCode() == 0
                    && result.getRtnCode_() == 0) {
                if (result.getPushSwitch_() == 1) {
                    UserSession.getInstance().setPushOpen(true);
                    return;
                }
            } else {
                // Uses the outer class's TAG, since this callback declares none.
                Logger4.warn(TAG, "error to get push info!");
            }
            UserSession.getInstance().setPushOpen(false);
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {}
    }
}
