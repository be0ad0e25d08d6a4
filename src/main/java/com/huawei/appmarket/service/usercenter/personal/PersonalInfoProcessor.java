/*
 * Requests the user's personal info from the server and spreads a successful result. The callback
 * hands the response bean to PersonalModuleImpl, turns it into JSON to build a forum-user snapshot
 * for the Base component's ForumUserInfoManager, and then sends a local USER_INFO_CHANGE_ACTION
 * broadcast. One lazily created processor keeps the current ServerTask. A new request starts only
 * when that task is not running, and cancelRequest can stop it.
 */
package com.huawei.appmarket.service.usercenter.personal;

import android.content.Intent;

import com.huawei.appgallery.forum.base.api.ForumUserInfo;
import com.huawei.appgallery.forum.base.api.ForumUserInfoManager;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoReqBean;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BroadcastActions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;

public class PersonalInfoProcessor {
    private static PersonalInfoProcessor instance;
    /**
     * Holds the task from the last invokeServer call. It is null until the first request.
     */
    private ServerTask requestTask;

    private PersonalInfoProcessor() {
    }

    public static PersonalInfoProcessor getInstance() {
        if (instance == null) {
            instance = new PersonalInfoProcessor();
        }
        return instance;
    }

    /**
     * Returns null for malformed input, which updatePersonalInfo treats as "use every default".
     */
    private static JSONObject parseJson(String personalInfoString) {
        try {
            return new JSONObject(personalInfoString);
        } catch (JSONException e) {
            AppLogger2.logError("PersonalInfoProcessor", "getPersonalInfoRes parse json error");
            return null;
        }
    }

    /**
     * Each field defaults to 0, or to null for honor, when its key is absent. getInt throws if a
     * present value is not numeric, which skips the fields after it. For example, if
     * hasFeedsRemind is "x", newForumRemind keeps its parsed value while feedsRemind, authLevel
     * and honor stay at their defaults.
     */
    private static void updatePersonalInfo(String personalInfoString) {
        JSONObject personalInfoJson = parseJson(personalInfoString);
        int authLevel = 0;
        int newForumRemind = 0;
        int feedsRemind = 0;
        String honor = null;
        if (personalInfoJson != null) {
            try {
                newForumRemind = personalInfoJson.has("hasNewForumRemind")
                    ? personalInfoJson.getInt("hasNewForumRemind")
                    : 0;
                feedsRemind = personalInfoJson.has("hasFeedsRemind")
                    ? personalInfoJson.getInt("hasFeedsRemind")
                    : 0;
                authLevel = personalInfoJson.has("authLevel")
                    ? personalInfoJson.getInt("authLevel")
                    : 0;
                honor = personalInfoJson.has("honor")
                    ? personalInfoJson.getString("honor")
                    : null;
            } catch (JSONException e) {
                AppLogger2.logVerbose("PersonalInfoProcessor", "updatePersonalInfo parse json warning");
            }
        }

        // The snapshot is set even when parsing failed, in which case it carries zeros and a null
        // honor.
        ComponentRepository.getRepository().lookup("Base")
            .create(ForumUserInfoManager.class)
            .setUserInfo(new PersonalInfoSnapshot(authLevel, newForumRemind, feedsRemind, honor));
    }


    /**
     * An immutable holder passed to ForumUserInfoManager. Its getters map the parsed values as
     * follows: getAccountLevel returns the hasNewForumRemind value, getPostCount returns
     * hasFeedsRemind, getUserRole returns authLevel, and getNickName returns honor.
     */
    private static class PersonalInfoSnapshot implements ForumUserInfo {
        private int authLevel;
        private int newForumRemind;
        private int feedsRemind;
        private String honor;

        public PersonalInfoSnapshot(int authLevel, int newForumRemind, int feedsRemind, String honor) {
            this.authLevel = authLevel;
            this.newForumRemind = newForumRemind;
            this.feedsRemind = feedsRemind;
            this.honor = honor;
        }

        @Override
        public int getAccountLevel() {
            return newForumRemind;
        }

        @Override
        public int getPostCount() {
            return feedsRemind;
        }

        @Override
        public int getUserRole() {
            return authLevel;
        }

        @Override
        public String getNickName() {
            return honor;
        }
    }

    /**
     * Cancels the task but keeps the reference. A later requestPersonalInfo can therefore still
     * see it and call cancel on it before replacing it.
     */
    public void cancelRequest() {
        if (requestTask != null) {
            requestTask.cancelTask(true);
        }
    }

    public void requestPersonalInfo(int serviceType) {
        // While the previous task is still running the call does nothing, so overlapping requests
        // are dropped rather than queued.
        if (ServerAgent.isTaskNotRunning(requestTask)) {
            if (requestTask != null) {
                requestTask.cancel(true);
            }
            BaseRequestBean requestBean = new GetPersonalInfoReqBean();
            requestBean.setServiceType_(serviceType);
            // Each request gets a new callback, so personalInfoResult belongs to that one request.
            requestTask = ServerAgent.invokeServer(requestBean, new PersonalInfoCallback());
        }
    }

    public static class PersonalInfoCallback implements IServerCallBack {

        private GetPersonalInfoResBean personalInfoResult;

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {

            // Responses of any other type are ignored without logging.
            if (!(responseBean instanceof GetPersonalInfoResBean)) {
                return;
            }

            GetPersonalInfoResBean getPersonalInfoResBean = (GetPersonalInfoResBean) responseBean;

            // Response code 3 is logged as a network failure. Other non-zero response codes fall
            // through with no action.
            if (3 == getPersonalInfoResBean.getResponseCode()) {
                AppLogger2.logError("GetPersonalInfoCallback", "net work error.");
            } else if (0 == getPersonalInfoResBean.getResponseCode()) {
                if (0 == getPersonalInfoResBean.getRtnCode_()) {
                    this.personalInfoResult = getPersonalInfoResBean;
                    // The module update runs first, then the forum snapshot, and the broadcast is
                    // sent only after both have been issued.
                    PersonalModuleImpl.getInstance().updatePersonalInfo(this.personalInfoResult);
                    try {
                        PersonalInfoProcessor.updatePersonalInfo(this.personalInfoResult.toJson());
                    } catch (IllegalAccessException ignored) {
                        AppLogger2.logError("GetPersonalInfoCallback", "notifyResult parse json error");
                    }
                    AppLogger2.logInfo("GetPersonalInfoCallback", " send broadcast "
                        + "PERSONAL_INFO_CHANGE_BROADCAST");
                    Intent intent = new Intent(BroadcastActions.USER_INFO_CHANGE_ACTION);
                    LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                        .sendBroadcast(intent);
                } else {
                    AppLogger2.logError("GetPersonalInfoCallback",
                        "response error=" + getPersonalInfoResBean.getRtnCode_());
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            //doesn't need.
        }
    }
}
