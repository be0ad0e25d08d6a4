package com.tortetia.litegames;

import androidx.collection.ArrayMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.ForumUserInfo;
import com.huawei.appgallery.forum.base.api.ForumUserInfoManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.taskstream.Action;
import com.huawei.hmf.taskstream.Disposable;
import com.huawei.hmf.taskstream.Observer;
import com.huawei.hmf.taskstream.TaskStream;
import com.huawei.hmf.taskstream.TaskStreamSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

final class TaskStreamControllerImpl implements TaskStreamController {
    private static final String TAG = "TotalMsgHelper";

    /**
     * Stream sources keyed by query type. A source removes itself from this map when it is
     * disposed.
     */
    private Map<String, TaskStreamSource> sources = Collections.synchronizedMap(new ArrayMap<>());
    private long totalMsg;
    private com.huawei.hmf.services.Module userModule;
    private long lastSyncTime = 0;
    private AtomicBoolean fetching = new AtomicBoolean(false);
    private Handler localHandler = null;
    private boolean started = false;

    /**
     * Each loader result first clears the loader, then pushes the combined count to every
     * registered source.
     */
    MessageCountLoader messageCountLoader = MessageCountLoader.Factory.create(new MessageCountLoader.ResultCallback() {
        @Override
        public void onResult(final int msgTotal) {
            ForumLog.info(TAG, "get sns onResult: msgTotal = " + msgTotal);
            clearMessageLoader();
            dispatchTotal(msgTotal);
        }
    });

    /**
     * Key "0" holds the loader count plus totalMsg, and key "1" holds totalMsg alone. For example,
     * a total of 80 and a count of 30 give "0" as the capped 99+ text and "1" as "80".
     */
    private HashMap<String, String> buildRetMsgInfo(int onRefresh) {
        ForumLog.info(TAG, "buildRetMsgInfo:mTotalMsg=" + totalMsg + ",sysMsgCount=" + onRefresh);
        HashMap<String, String> retMsgInfo = new HashMap<>();
        retMsgInfo.put("0", formatCount(onRefresh + totalMsg));
        retMsgInfo.put("1", formatCount(totalMsg));
        return retMsgInfo;
    }

    private void clearMessageLoader() {
        messageCountLoader.clear();
    }

    public TaskStreamControllerImpl() {
        userModule = ComponentRepository.getRepository().lookup("Base");
    }

    /**
     * Counts above 99 show the capped resource text, and zero or negative counts show an empty
     * string. A total can drop below zero after seek().
     */
    private static String formatCount(long count) {
        if (count > 99) {
            return ApplicationWrapper.getInstance().getContext().getString(ForumStrings.MAX_MSG_COUNT, 99);
        }
        if (count <= 0) {
            return "";
        }
        return String.format(Locale.getDefault(), "%d", count);
    }

    private synchronized void requestLoaderRefresh() {
        messageCountLoader.load();
    }

    private void getTotalFromCache() {
        ForumLog.warn(TAG, "getTotal from cache");
        requestLoaderRefresh();
    }

    private void getTotalFromServer() {
        ForumLog.warn(TAG, "getTotalFromServer");
        if (userModule == null) {
            ForumLog.warn(TAG, "the User module is null");
            return;
        }

        ForumUserInfoManager personalInfo = userModule.create(ForumUserInfoManager.class);
        if (personalInfo == null) {
            ForumLog.warn(TAG, "the getPersonalInfo is null");
            return;
        }

        // The flag is raised before clearing user info, so that the next onNext in start() records
        // the sync time.
        fetching.set(true);
        personalInfo.clearUserInfo();
    }

    /**
     * Runs 100 ms later on the worker thread. Nothing is scheduled until start() has created the
     * handler.
     */
    private void scheduleTotalMsg() {
        if (localHandler == null) {
            ForumLog.error(TAG, "getTotalMsg,localHandler null");
            return;
        }
        localHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ForumLog.warn(TAG, "getTotalMsg");
                if (isCacheValid()) {
                    getTotalFromCache();
                } else {
                    getTotalFromServer();
                }
            }
        }, 100);
    }

    private TaskStreamSource getOrCreateSource(String key) {
        TaskStreamSource source = sources.get(key);
        if (source == null) {
            source = new TaskStreamSource();
            sources.put(key, source);
            source.doOnDispose(new Action() {
                @Override
                public void run() {
                    sources.remove(key);
                }
            });
        }
        return source;
    }

    /**
     * The cache counts as fresh for 30 minutes (1,800,000 ms) after the last sync, or while a
     * fetch is in flight. Since lastSyncTime starts at 0, the first check goes to the server.
     */
    private boolean isCacheValid() {
        return System.currentTimeMillis() - lastSyncTime < 30 * 60 * 1000 || fetching.get();
    }

    private synchronized void dispatchTotal(int refresh) {
        Set<Map.Entry<String, TaskStreamSource>> entries = sources.entrySet();
        HashMap<String, String> retMsgInfo = buildRetMsgInfo(refresh);
        List<String> deadKeys = new ArrayList<>();
        for (Map.Entry<String, TaskStreamSource> entry : entries) {
            TaskStreamSource callback = entry.getValue();
            if (callback != null) {
                callback.onNext(retMsgInfo);
            } else {
                deadKeys.add(entry.getKey());
            }
        }
        // Null entries are collected and removed after the loop so the map is not modified while
        // being iterated.
        if (!deadKeys.isEmpty()) {
            for (String key : deadKeys) {
                sources.remove(key);
            }
        }
    }

    /**
     * Replaces the stored user info with one whose account level is the duration truncated to int.
     * The observer in start() reads that level as the server total. All other fields come from the
     * info present at this call.
     */
    @Override
    public void setDuration(long duration) {
        ForumLog.warn(TAG, "setCacheTotal:" + duration);
        ForumUserInfoManager personalInfo = userModule.create(ForumUserInfoManager.class);
        if (personalInfo == null) {
            ForumLog.warn(TAG, "the getPersonalInfo is null");
            return;
        }
        final ForumUserInfo userInfo = personalInfo.getUserInfo();
        personalInfo.setUserInfo(new ForumUserInfo() {
            @Override
            public int getPostCount() {
                return userInfo.getPostCount();
            }

            @Override
            public int getAccountLevel() {
                return (int) duration;
            }

            @Override
            public int getUserRole() {
                return userInfo.getUserRole();
            }

            @Override
            public String getNickName() {
                return userInfo.getNickName();
            }
        });
    }

    @Override
    public long getDuration() {
        return totalMsg;
    }

    /**
     * Only the first call subscribes and creates the handler thread. If the thread yields no
     * looper, the main looper is used instead.
     */
    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        userModule.create(ForumUserInfoManager.class).getUserInfoStream(TAG)
            .subscribe(new Observer<ForumUserInfo>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(ForumUserInfo userInfo) {
                    long total = userInfo.getAccountLevel();
                    ForumLog.warn(TAG, "onNext# update srvTotal:" + total);
                    setTotalFromServer(total);
                    // Records the sync time only for a fetch this class started. This keeps
                    // isCacheValid() fresh for the next 30 minutes.
                    if (fetching.get()) {
                        lastSyncTime = System.currentTimeMillis();
                        fetching.set(false);
                        ForumLog.info(TAG, "has finished get: " + fetching.get());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (fetching.get()) {
                        fetching.set(false);
                    }
                    requestLoaderRefresh();
                }

                @Override
                public void onComplete() {
                }
            });
        HandlerThread handlerThread = new HandlerThread("GetMsgThread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        localHandler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    @Override
    public void stop() {
        ForumLog.warn(TAG, "setSNSMsgRead");
        requestLoaderRefresh();
    }

    @Override
    public void seek(long delta) {
        ForumLog.warn(TAG, "setRead:" + delta);
        // Reduces the total by the read count before refreshing. No lower bound is applied.
        totalMsg -= delta;
        requestLoaderRefresh();
    }

    @Override
    public TaskStream<HashMap<String, String>> query(@NonNull String type) {
        // start() must run before scheduling, because scheduleTotalMsg() needs the handler it
        // creates.
        start();
        TaskStreamSource source = getOrCreateSource(type);
        scheduleTotalMsg();
        return source.getTaskStream();
    }

    public void setTotalFromServer(long total) {
        totalMsg = total;
        requestLoaderRefresh();
    }
}
