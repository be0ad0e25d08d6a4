/*
 * Keeps a running message total and pushes formatted counts to every subscriber of
 * observeTotalMsg. A subscription first runs init once, which listens to PersonalInfoApi updates
 * and starts a background handler thread. It then registers a stream under the invoker key and
 * posts a check 100 ms later. That check either re-queries the local SnsMsgCounter or asks the
 * server to refresh. A server update sets totalMsg and re-queries the counter, and the counter's
 * result is merged with totalMsg and sent to all streams. The fetching flag and lastFetchTime
 * limit subscriber-triggered refreshes to one per 30 minutes.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.PersonalInfo;
import com.huawei.appgallery.forum.base.api.PersonalInfoApi;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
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

/**
 * 消息拉取帮助类
 */
final class TotalMsgHelper implements TotalMsgService {
    // 总消息汇总
    private long totalMsg;

    /**
     * One stream per invoker key, and entries leave the map when their stream is disposed. The map
     * is read while dispatching and written by subscribers and by disposal.
     */
    private Map<String, TaskStreamSource> sources = Collections.synchronizedMap(new CompactMap<String, TaskStreamSource>());

    /**
     * The "Base" module supplies the PersonalInfoApi used for the server refresh, the update
     * subscription and setCacheTotal.
     */
    private Module userModule = ComponentRepository.getRepository().lookup("Base");

    /**
     * Zero means no successful fetch yet, so the first check goes to the server unless a fetch is
     * already in flight.
     */
    private long lastFetchTime = 0;

    /**
     * True from the refresh request until the PersonalInfo stream reports a value or a failure.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);

    /**
     * Created in init; scheduleTotalMsg does nothing while it is null.
     */
    private Handler handler = null;

    // 30分钟有效
    private final long CACHE_FRONTIME = 30 * 60 * 1000;

    /**
     * Guards init so the PersonalInfo subscription and the handler thread are set up on the first
     * call only.
     */
    private boolean started = false;

    final SnsMsgCounter cache = SnsMsgCounter.Factory.create(
            new SnsMsgCounter.Callback() {
                @Override
                public void onResult(int msgTotal) {
                    ForumLog.debug("TotalMsgHelper", "get sns onResult: msgTotal = " + msgTotal);
                    // The counter is cleared before the new count goes out to the streams.
                    clearCache();
                    dispatchTotal(msgTotal);
                }
            });
    public TotalMsgHelper() {

    }

    private HashMap<String, String> buildRetMsgInfo(int sysMsgCount) {
        ForumLog.debug("TotalMsgHelper", "buildRetMsgInfo:mTotalMsg=" + totalMsg
                + ",sysMsgCount=" + sysMsgCount);
        HashMap<String, String> result = new HashMap<String, String>();
        // Key "0" carries the counter value plus totalMsg, and key "1" carries totalMsg alone.
        // With counter 3 and totalMsg 5 they are built from 8 and 5. With counter 60 and totalMsg
        // 50, the capped 99 text goes under "0".
        result.put("0",formatCount(sysMsgCount + totalMsg));
        result.put("1",formatCount(totalMsg));
        return result;
    }

    private void clearCache() {
        cache.clear();
    }

    private static String formatCount(long count) {
        if (count > 99) {
            // 超过99条时按上限99显示
            return ApplicationWrapper.getInstance().getContext().getString(ForumStringRes.msg_count_max,99);
        } else if (count <= 0) {
            // Zero and negative counts become an empty string; setRead can drive the total below
            // zero.
            return "";
        } else {
            return String.format(Locale.getDefault(), "", count);
        }
    }

    /**
     * Synchronized on this helper, the same lock that dispatchTotal holds.
     */
    private synchronized void refreshCache() {
        cache.query();
    }

    private void loadFromCache() {
        ForumLog.info("TotalMsgHelper","getTotal from cache");
        refreshCache();
    }

    private void fetchFromServer() {
        ForumLog.info("TotalMsgHelper","getTotalFromServer");

        // Without the Base module or its API, nothing is requested and fetching stays false, so
        // the next check tries again.
        if(userModule == null) {
            ForumLog.info("TotalMsgHelper","the User module is null");
            return;
        }

        PersonalInfoApi api = userModule.create(PersonalInfoApi.class);
        if(api == null) {
            ForumLog.info("TotalMsgHelper","the getPersonalInfo is null");
            return;
        }

        // Setting the flag before refresh makes isCacheFresh true while the request is pending, so
        // overlapping subscriptions do not refresh twice.
        fetching.set(true);
        api.refresh();
    }
    private void scheduleTotalMsg() {
        if (handler == null) {
            ForumLog.warn("TotalMsgHelper","getTotalMsg,localHandler null");
            return;
        }

        // Runs on the handler thread after 100 ms. The choice between counter and server is made
        // when it runs, not when it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ForumLog.info("TotalMsgHelper","getTotalMsg");

                if(TotalMsgHelper.this.isCacheFresh()) {
                    loadFromCache();
                } else {
                    fetchFromServer();
                }

            }
        },100);
    }

    private TaskStreamSource getOrCreateSource(final String key){
        TaskStreamSource source = sources.get(key);
        // A repeated invoker key gets the stream it already has, not a new one.
        if(source == null){
            source = new TaskStreamSource();
            sources.put(key,source);
            // Disposing the stream removes its key, so a later call with the same invoker gets a
            // new stream.
            source.doOnDispose(new Action(){

                @Override
                public void run() {
                    sources.remove(key);
                }

            });
        }
        return source;
    }

    private boolean isCacheFresh() {
        // Suppose the last fetch finished at t. A check at t plus 10 minutes uses the counter, and
        // one at t plus 31 minutes fetches again. A pending fetch also counts as fresh.
        return (System.currentTimeMillis() - lastFetchTime < CACHE_FRONTIME) || fetching.get();
    }

    private synchronized void dispatchTotal(int msgTotal){

        Set<Map.Entry<String, TaskStreamSource>> copied = sources.entrySet();

        HashMap<String, String> retMsgInfo = buildRetMsgInfo(msgTotal);

        // Keys with null streams are collected and removed after the loop, so the map is not
        // changed while it is iterated.
        List<String> keysToRemove = new ArrayList<String>();
        for (Map.Entry<String,TaskStreamSource> entry : copied) {
            TaskStreamSource value = entry.getValue();
            if(value != null) {
                value.onNext(retMsgInfo);
            } else {
                keysToRemove.add(entry.getKey());
            }
        }
        if(!keysToRemove.isEmpty()) {
            for (String key : keysToRemove) {
                sources.remove(key);
            }
        }
    }

    @Override
    public void setCacheTotal(long total) {
        ForumLog.info("TotalMsgHelper", "setCacheTotal:" + total);

        PersonalInfoApi api = userModule.create(PersonalInfoApi.class);
        if (api == null) {
            ForumLog.info("TotalMsgHelper", "the getPersonalInfo is null");
            return;
        }

        PersonalInfo original = api.getPersonalInfo();
        // The replacement keeps the current follower count, following count and user id, and only
        // swaps the message total, cast to int.
        api.update(new PersonalInfo() {
            @Override
            public int getFollowerCount() {
                return original.getFollowerCount();
            }

            @Override
            public int getMsgTotal() {
                return (int) total;
            }

            @Override
            public int getFollowingCount() {
                return original.getFollowingCount();
            }

            @Override
            public String getUserId() {
                return original.getUserId();
            }
        });
    }

    @Override
    public long getTotal() {
        // Returns totalMsg alone, without the counter value that buildRetMsgInfo adds.
        return this.totalMsg;
    }

    /**
     * 消息数目初始化
     */
    @Override
    public void init() {
        if (started) return;

        started = true;

        PersonalInfoApi api = userModule.create(PersonalInfoApi.class);
        api.observe("TotalMsgHelper")
                .subscribe(new Observer<PersonalInfo>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Clearing the flag on failure, without touching lastFetchTime, lets the
                        // next check fetch again. The counter query still sends the current counts
                        // to the streams.
                        if(fetching.get()) {
                            fetching.set(false);
                        }
                        refreshCache();
                    }

                    @Override
                    public void onNext(PersonalInfo info) {
                        long srvTotal = info.getMsgTotal();
                        ForumLog.info("TotalMsgHelper", "onNext# update srvTotal:" + srvTotal);
                        // setTotal re-queries the counter, so each server update reaches the
                        // streams through the counter callback.
                        setTotal(srvTotal);

                        // Only a refresh this helper requested updates lastFetchTime. Other
                        // updates just set the total.
                        if(fetching.get()) {
                            lastFetchTime = System.currentTimeMillis();
                            fetching.set(false);
                            ForumLog.debug("TotalMsgHelper", "has finished get: " + fetching.get());
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

        HandlerThread handlerThread  = new HandlerThread("GetMsgThread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // Falls back to the main looper if the thread's looper is unavailable, so scheduled checks
        // still run.
        handler = new Handler(looper != null? looper: Looper.getMainLooper());
    }

    /**
     * 设置社区消息已读
     */
    @Override
    public void setSnsMsgRead() {
        ForumLog.info("TotalMsgHelper", "setSNSMsgRead");

        // Only re-queries the counter; totalMsg stays unchanged.
        refreshCache();
    }

    /**
     * 削减消息数
     */
    @Override
    public void setRead(long count) {
        ForumLog.info("TotalMsgHelper", "setRead:" + count);

        // With totalMsg 5 and count 7 the total becomes -2, which formats as an empty string. The
        // counter query then pushes the new values.
        totalMsg -= count;
        refreshCache();
    }

    @Override
    public TaskStream<HashMap<String, String>> observeTotalMsg(@NonNull String invoker) {

        // init must run before scheduling, because scheduleTotalMsg needs the handler that init
        // creates.
        init();

        TaskStreamSource task = getOrCreateSource(invoker);

        scheduleTotalMsg();

        return task.getTaskStream();
    }

    public void setTotal(long total) {
        // Assigning first means the counter result that follows is combined with the new total.
        totalMsg = total;
        refreshCache();
    }
}
