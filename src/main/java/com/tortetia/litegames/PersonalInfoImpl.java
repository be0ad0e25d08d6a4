/*
 * Singleton ForumUserInfoManager that keeps one cached PersonalInfo and pushes it to subscribers
 * registered per id through getUserInfoStream. clearUserInfo refetches from the server only when
 * the cache is older than VALID_TIME, then notifies; setUserInfo overwrites the cache locally,
 * then notifies. The requestSrv flag lets a single thread run the request. notifyObservers stays
 * silent while that flag is set, so subscribers only receive finished data.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoReqBean;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.ForumUserInfo;
import com.huawei.appgallery.forum.base.api.ForumUserInfoManager;
import com.huawei.appgallery.forum.base.api.IForumAgent;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.taskstream.TaskStream;
import com.huawei.hmf.taskstream.TaskStreamSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@ApiDefine(uri = ForumUserInfoManager.class)
@Singleton
public class PersonalInfoImpl implements ForumUserInfoManager {

    private static final String TAG = "GetPersonInfoImpl";

    /**
     * Mutable cache shared by every caller and subscriber. Values round-trip: setUserInfo stores
     * getAccountLevel in hasNewForumRemind, getPostCount in hasFeedsRemind, getUserRole in
     * authLevel and getNickName in honor, and each getter reads the same field back.
     */
    static class PersonalInfo implements ForumUserInfo {

        int hasNewForumRemind;
        String honor;
        int hasFeedsRemind;
        int authLevel;


        @Override
        public int getAccountLevel() {
            return hasNewForumRemind;
        }

        @Override
        public int getPostCount() {
            return hasFeedsRemind;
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

    PersonalInfo personalInfo = new PersonalInfo();

    // The time from the last time you access the Srv
    private volatile long lastGetPersonalInfoSrv = 0;

    // When the flag is ture, there are requests to invoke the interface
    private AtomicBoolean requestSrv = new AtomicBoolean(false);

    // The listener that listens for the availability of personal information
    private Map<String, TaskStreamSource> personalInfoListener = new ConcurrentHashMap<>();

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    private static final long VALID_TIME = 30 * 60 * 1000;

    /**
     * lastGetPersonalInfoSrv starts at 0, so the first call passes the age test. After a fetch at
     * time t, a call at t + 10 minutes sees 600,000 < 1,800,000 and returns false.
     */
    private boolean isNeedRequestSrvAgain() {
        long currentTime = System.currentTimeMillis();
        /*
         No new request is sent while one is already in progress.
         This is because there are several data flows and several layout requests, and only the request for the first layout is triggered.
         The rest of the layout takes the data directly after the request is complete, and does not need to be re-declared.
         */
        return currentTime - lastGetPersonalInfoSrv >= VALID_TIME && !requestSrv.get();
    }

    /**
     * Sends the same shared PersonalInfo instance to each registered source through onNext.
     * Returns early while a request is in flight or when there are no subscribers.
     */
    private void notifyObservers() {
        ForumLog.warn(TAG, "notifyObservers");
        if (requestSrv.get()) {
            ForumLog.warn(TAG, "notifyObservers return by requestSrv");
            return;
        }
        if (personalInfoListener.isEmpty()) {
            ForumLog.warn(TAG, "notifyObservers personalInfoListener empty");
            return;
        }

        for (Map.Entry<String, TaskStreamSource> entry : personalInfoListener.entrySet()) {
            String id = entry.getKey();
            TaskStreamSource source = entry.getValue();
            if (source == null) {
                personalInfoListener.remove(id);
                continue;
            }
            source.onNext(personalInfo);
        }
    }

    @Override
    public TaskStream<ForumUserInfo> getUserInfoStream(@NonNull String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        TaskStreamSource t = new TaskStreamSource();
        // A second call with the same id replaces the earlier source in the map, so only the
        // newest stream for that id receives updates.
        personalInfoListener.put(id, t);
        return t.getTaskStream();
    }

    @Override
    public void clearUserInfo() {
        // Fetches from the server only when the cached data is older than VALID_TIME. If no
        // IForumAgent is found, it returns without notifying anyone.
        ForumLog.warn(TAG, "getPersonInfoFromSrv");
        ComponentRepository repository = ComponentRepository.getRepository();
        IForumAgent requestInvoker = repository.lookup("Base").create(IForumAgent.class);
        if (requestInvoker == null) {
            return;
        }
        // compareAndSet lets only one thread flip the flag from false to true. A thread that fails
        // either test takes the else branch, and its notify is skipped if another thread is still
        // fetching.
        if (isNeedRequestSrvAgain() && requestSrv.compareAndSet(false, true)) {
            requestSrv.set(true);
            GetPersonalInfoReqBean request = new GetPersonalInfoReqBean();
            request.setDataType(1);
            ResponseBean responseBean = (ResponseBean) requestInvoker.invoke(request);
            // Only a GetPersonalInfoResBean with both codes equal to 0 updates the cache. Any
            // other response keeps the old values and the old timestamp, so the next call tries
            // again.
            if (responseBean instanceof GetPersonalInfoResBean && responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                GetPersonalInfoResBean res = (GetPersonalInfoResBean) responseBean;
                personalInfo.honor = res.getHonor_();
                personalInfo.hasNewForumRemind = res.getHasNewForumRemind_();
                personalInfo.authLevel = res.getAuthLevel_();
                personalInfo.hasFeedsRemind = res.getHasFeedsRemind_();
                if (requestSrv.get()) {
                    lastGetPersonalInfoSrv = System.currentTimeMillis();
                    ForumLog.info(TAG, "has finished get: " + requestSrv.get());
                }
            } else {
                ForumLog.warn(TAG, "getPersonInfoFromSrv failed: rtnCode=" + responseBean.getRtnCode_() + ", rsp code =" + responseBean.getResponseCode());
            }
            // The flag must be cleared before notifyObservers, because that method returns early
            // while the flag is set.
            requestSrv.set(false);
        } else {
            ForumLog.warn(TAG, "just access Srv: the info is valid");
        }
        notifyObservers();
    }

    @Override
    public void setUserInfo(ForumUserInfo forumUserInfo){
        ForumLog.warn(TAG, "updatePersonalInfo");
        // Local update with no server call and no timestamp change. A later clearUserInfo can
        // still overwrite these values once the thirty-minute window has expired.
        personalInfo.authLevel = forumUserInfo.getUserRole();
        personalInfo.hasNewForumRemind = forumUserInfo.getAccountLevel();
        personalInfo.honor = forumUserInfo.getNickName();
        personalInfo.hasFeedsRemind = forumUserInfo.getPostCount();
        notifyObservers();
    }

    @Override
    public ForumUserInfo getUserInfo(){
        return personalInfo;
    }
}
