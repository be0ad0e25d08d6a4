/*
 * Caches the signed-in user's forum profile, including honor, message count, auth level and feeds
 * flag. It pushes the cached profile to TaskStream listeners registered by instance name.
 * getPersonInfoFromSrv calls the server synchronously through the IForumAgent it looks up, but
 * only when the cache is stale and no request is running. It then notifies listeners whether or
 * not it fetched. updatePersonalInfo overwrites the cache from outside and also notifies. logout
 * and clearCacheOnExit reset the cache timestamp, so the next fetch goes to the server.
 */
package com.huawei.appgallery.forum.base.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.api.IForumAgent;
import com.huawei.appgallery.forum.base.api.IForumUserInfo;
import com.huawei.appgallery.forum.base.api.IGetPersonalInfo;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoReqBean;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.taskstream.TaskStream;
import com.huawei.hmf.taskstream.TaskStreamSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@Singleton
@ApiDefine(uri = IGetPersonalInfo.class)
public class GetPersonInfoImpl implements IGetPersonalInfo {

  private static final String TAG = "GetPersonInfoImpl";
  /**
   * Time of the last successful fetch. Zero means there is no fresh data.
   */
  private long lastAccessTime = 0;
  /**
   * 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes.
   */
  private static final long INTERVAL = 30L * 60L * 1000L;
  /**
   * True while a server request is running. It makes isValid report true and suppresses
   * notifications until the request ends.
   */
  private AtomicBoolean requestSrv = new AtomicBoolean(false);
  /**
   * Keyed by instance name, so registering the same name again replaces its earlier stream source.
   */
  private Map<String, TaskStreamSource> personalInfoListener = new ConcurrentHashMap<>();

  PersonalInfo info = new PersonalInfo();

  /**
   * After logout, lastAccessTime is 0, so the elapsed time is far above INTERVAL and the cache
   * counts as stale unless a request is running. A fetch at time T stays valid until T + 1,800,000
   * ms.
   */
  private boolean isValid() {
    return System.currentTimeMillis() - lastAccessTime < INTERVAL || requestSrv.get();
  }

  private void notifyObservers() {
    Logger.i(TAG, "notifyObservers");
    if (requestSrv.get()) {
      Logger.i(TAG, "notifyObservers return by requestSrv");
      return;
    }
    if (personalInfoListener.isEmpty()) {
      Logger.i(TAG, "notifyObservers personalInfoListener empty");
      return;
    }

    // Every live source receives the same shared info object, not a copy. Entries with a null
    // source are dropped during the pass.
    for (Map.Entry<String, TaskStreamSource> entry : personalInfoListener.entrySet()) {
      String instance = entry.getKey();
      TaskStreamSource source = entry.getValue();
      if (source != null) {
        source.onNext(info);
      } else {
        personalInfoListener.remove(instance);
      }
    }
  }

  /**
   * An empty instance name returns null and registers nothing.
   */
  @Override
  public TaskStream<IForumUserInfo> addPersonInfoListener(@NonNull String instance) {
    if (TextUtils.isEmpty(instance)) {
      return null;
    }

    TaskStreamSource<IForumUserInfo> source = new TaskStreamSource<>();
    personalInfoListener.put(instance, source);
    return source.getTaskStream();
  }

  /**
   * Clears the cached profile and also removes every listener, unlike logout, which keeps the
   * listeners.
   */
  @Override
  public void clearCacheOnExit() {
    Logger.i(TAG, "clearCacheOnExit");
    logout();
    personalInfoListener.clear();
  }

  @Override
  public IForumUserInfo getCache() {
    return info;
  }

  /**
   * Returns with no notification if no IForumAgent is found.
   */
  @Override
  public void getPersonInfoFromSrv() {
    Logger.i(TAG, "getPersonInfoFromSrv");
    IForumAgent agent =
        ComponentRepository.getRepository()
            .lookup("Base")
            .create(IForumAgent.class);
    if(agent == null) {
      return;
    }
    if (!isValid()) {
      requestSrv.set(true);
      final GetPersonalInfoReqBean agRequest = new GetPersonalInfoReqBean();
      agRequest.setDataType(1);
      // Blocking call, so this method must not run where a synchronous network request is not
      // allowed.
      ResponseBean response = (ResponseBean) agent.invoke(agRequest);
      // Only a GetPersonalInfoResBean with both codes equal to 0 updates the cache and the
      // timestamp. Any other response keeps the cache stale, so the next call tries again.
      if (response instanceof GetPersonalInfoResBean
          && response.getResponseCode() == 0
          && response.getRtnCode_() == 0) {
        GetPersonalInfoResBean res = (GetPersonalInfoResBean) response;
        info.honor = res.getHonor_();
        info.totalMsg = res.getHasNewForumRemind_();
        info.authLevel = res.getAuthLevel_();
        info.hasFeedsRemind = res.getHasFeedsRemind_();
        if (requestSrv.get()) {
          lastAccessTime = System.currentTimeMillis();
          Logger.d(TAG, "has finished get: " + requestSrv.get());
        }
      } else {
        Logger.i(TAG, "getPersonInfoFromSrv failed: rtnCode=" + response.getRtnCode_() + ", rsp code ="
            + response.getResponseCode());
      }
      // Cleared before notifying, because notifyObservers returns early while this flag is set.
      requestSrv.set(false);
    } else {
      Logger.i(TAG, "just access Srv: the info is valid");
    }
    // Runs on both the fetch path and the still-valid path, so listeners always get the current
    // cache.
    notifyObservers();
  }

  @Override
  public boolean hasMsgObserver() {
    return personalInfoListener.size() > 0;
  }

  @Override
  public void logout() {
    Logger.i(TAG, "logout");
    info.authLevel = 0;
    info.totalMsg = 0;
    info.honor = "";
    info.hasFeedsRemind = 0;
    lastAccessTime = 0;
  }

  /**
   * Copies the four fields into the cached object rather than keeping the caller's object, then
   * pushes the result to listeners.
   */
  @Override
  public void updatePersonalInfo(IForumUserInfo info) {
    Logger.i(TAG, "updatePersonalInfo");
    this.info.authLevel = info.getAuthLevel();
    this.info.totalMsg = info.getTotalMsg();
    this.info.honor = info.getHonor();
    this.info.hasFeedsRemind = info.getHasFeedsRemind();
    notifyObservers();
  }

  static class PersonalInfo implements IForumUserInfo {
    int authLevel;
    int totalMsg;
    String honor;
    int hasFeedsRemind;

    @Override
    public int getAuthLevel() {
      return authLevel;
    }

    @Override
    public int getTotalMsg() {
      return totalMsg;
    }

    @Override
    public String getHonor() {
      return honor;
    }

    @Override
    public int getHasFeedsRemind() {
      return hasFeedsRemind;
    }
  }
}
