/*
 * Keeps play history in two static lists, mirrors changes to storage through PlayHistoryManager2
 * and notifies list screens by broadcast. insertHistory sets status 0 and calls upsert, which
 * replaces an entry for the same package only when the play time is newer. removeByPackage sets
 * status 1, which moves an entry from history into pinnedHistory. refreshNonAdaptType clears
 * adaptation flags and, for a signed-in user, asks the server for per-package details; its
 * callback writes the flags back and broadcasts again. Most methods synchronize on the class and
 * share one lock.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailRequest;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailResponse;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.appmarket.support.storage.StorageManager;
import com.huawei.hmf.repository.ComponentRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Static in-memory mirror of stored play history. history holds unfinished entries, and
 * pinnedHistory holds entries whose getStatus() is 1. Both are loaded once when the class initialises.
 */
public class PlayHistoryManager {
    /**
     * Re-sorted by PlayHistory's natural order after each addition made here.
     */
    private static List<PlayHistory> history = new ArrayList<>();
    /**
     * Entries with status 1, including those removed from history. It is not sorted here, and
     * insertHistory checks it when neglectDeleted is true.
     */
    private static List<PlayHistory> pinnedHistory = new ArrayList<>();

    static {
        history.clear();
        // The load runs between StorageManager init() and release(), as every storage write below does.
        StorageManager.getInstance().init();
        // Filled from two separate stored sets, unfinished and completed; only history is sorted
        // afterwards.
        history.addAll(PlayHistoryManager2.getInstance().getUnfinishedHistory());
        pinnedHistory.addAll(PlayHistoryManager2.getInstance().getCompletedHistory());
        Collections.sort(history);
        StorageManager.getInstance().release();
    }

    /**
     * Returns true when the package is already present. The old entry is replaced only when the
     * new getLastPlayTime() is larger, but the pinned list is updated in either case.
     */
    private static synchronized boolean upsert(PlayHistory task) {
        PlayHistory task1 = findByPackage(task.getPackageName());
        if (task1 != null) {
            // The comparison is strict, so an equal play time keeps the old entry: old 100 and new
            // 100 leave the old object in history.
            if (task.getLastPlayTime() > task1.getLastPlayTime()) {
                history.remove(task1);
                history.add(task);
                Collections.sort(history);
            }
            // Callers set status 0 first, so this can only drop an equal entry from pinnedHistory,
            // never add one.
            updatePinnedList(task);
            return true;
        } else {
            history.add(task);
            Collections.sort(history);
            updatePinnedList(task);
            return false;
        }
    }

    public static synchronized List<PlayHistory> getHistoryList() {
        // Runs under the class lock. It returns a sorted copy with duplicates by equals dropped.
        List<PlayHistory> result = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            PlayHistory task = history.get(i);
            // Drops duplicates by equals, so [A, B, A] becomes [A, B] before sorting.
            if (!result.contains(task)) {
                result.add(task);
            }
        }
        Collections.sort(result);
        return result;
    }

    public static synchronized PlayHistory findPinnedByPackage(String packageName) {
        // Matches the exact package name and skips null entries and entries with an empty name, so
        // an empty query never matches.
        for (PlayHistory task : pinnedHistory) {
            if (task != null) {
                String pkg = task.getPackageName();
                if (!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                    return task;
                }
            }
        }
        return null;
    }

    public static synchronized PlayHistory findByPackage(String packageName) {
        // Returns the first match in sorted order, so among duplicates the entry that sorts first
        // wins.
        for (PlayHistory task : history) {
            if (task != null) {
                String pkg = task.getPackageName();
                if (!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * 返回repo中所有的数据data, data = unfinish + complete;
     */
    public static synchronized List<PlayHistory> getAllHistory() {
        List<PlayHistory> list = new ArrayList<>();
        // The merged list is sorted again, so pinned entries are interleaved with history by
        // natural order rather than appended at the end.
        list.addAll(getHistoryList());
        list.addAll(pinnedHistory);

        Collections.sort(list);
        return list;
    }

    public static synchronized void refreshNonAdaptType() {
        // An empty history skips both the flag reset and the server request, so no refresh
        // broadcast is sent.
        if (!history.isEmpty()) {
            AppLogger2.logInfo("PlayHistoryManager", "start initNonAdaptType");
            // Flags are cleared and broadcast before any request, so screens show cleared values
            // until the reply arrives; a signed-out user keeps them cleared.
            clearNonAdaptFlags();
            if (UserSession.getInstance().isLoginSuccessful()) {
                // Builds a comma-separated package list: packages a, b, c give "a,b,c". The
                // counter only decides when to add a comma.
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (PlayHistory entry : history) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(entry.getPackageName());
                    i++;
                }
                BatchAppDetailRequest request = BatchAppDetailRequest.create(sb.toString(), 2);
                ServerAgent.invokeServer(request, new BatchDetailCallback());
            }
        }
    }

    /**
     * Not synchronized itself; its only caller, refreshNonAdaptType, already holds the class lock.
     */
    private static void clearNonAdaptFlags() {
        for (PlayHistory task : history) {
            task.setNonAdaptType(0);
            task.setBtnDisable(0);
        }
        sendRefreshBroadcast();
    }

    public static synchronized void insert(PlayHistory task) {
        insertHistory(task, false);
    }

    public static synchronized void insertHistory(PlayHistory task, boolean neglectDeleted) {
        if (task == null || TextUtils.isEmpty(task.getPackageName())) {
            AppLogger2.logError("PlayHistoryManager", "insertHistory " + (task == null ? "historyTask is null" : "PackageName is null"));
            return;
        }
        // With neglectDeleted, a package already present in pinnedHistory is not added again.
        if (neglectDeleted && findPinnedByPackage(task.getPackageName()) != null) {
            AppLogger2.logInfo("PlayHistoryManager", "ignore insert include del:" + task.getPackageName());
            return;
        }
        //新增、更新覆盖都需要把playState置为0，方便更新移动顺序
        task.setStatus(0);
        StorageManager.getInstance().init();
        if (upsert(task)) {
            AppLogger2.logInfo("PlayHistoryManager", "updateHistory packageName:" + task.getPackageName());
            // findByPackage runs after upsert, so it returns the entry kept in history: the new
            // task if its getLastPlayTime() was larger, otherwise the old one.
            PlayHistoryManager2.getInstance().deleteHistory(findByPackage(task.getPackageName()));
        } else {
            AppLogger2.logInfo("PlayHistoryManager", "insertHistory packageName:" + task.getPackageName());
            PlayHistoryManager2.getInstance().addHistory(task);
        }
        StorageManager.getInstance().release();
    }

    public static synchronized void removeByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logError("PlayHistoryManager", "remove PackageName is null");
            return;
        }
        // The iterator allows removal while looping, and every entry with this package is removed,
        // not only the first.
        Iterator<PlayHistory> iterator = history.iterator();
        while (iterator.hasNext()) {
            PlayHistory task = iterator.next();
            if (task != null && packageName.equals(task.getPackageName())) {
                AppLogger2.logInfo("PlayHistoryManager", "remove packageName:" + packageName);
                iterator.remove();
                // Storage is opened and released once for each matching entry.
                StorageManager.getInstance().init();
                // Status 1 is set before updatePinnedList, so the removed entry is then added to
                // pinnedHistory.
                task.setStatus(1);
                PlayHistoryManager2.getInstance().deleteHistory(task);
                StorageManager.getInstance().release();
                updatePinnedList(task);
            }
        }
    }

    /**
     * Not synchronized. It sends the same refresh action both through LocalBroadcastManager and
     * through the "mq" event bus of the "jmessage" component.
     */
    public static void sendRefreshBroadcast() {
        AppLogger2.logInfo("PlayHistoryManager", "sendRefreshMyRecordListBroadcast");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(new Intent("MiniGame.action.REFRESH_MY_RECORD_LIST"));
        ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq")
            .publish("Broadcast", new Intent("MiniGame.action.REFRESH_MY_RECORD_LIST"));
    }

    /**
     * 按记录当前的状态，将其加入或移出pinnedHistory。
     */
    private static synchronized void updatePinnedList(@NonNull PlayHistory task) {
        // Pinned membership follows getStatus() == 1: the entry is removed when getStatus() differs and added when
        // it is 1 and missing.
        if (pinnedHistory.contains(task) && task.getStatus() != 1) {
            pinnedHistory.remove(task);
        }
        if (!pinnedHistory.contains(task) && task.getStatus() == 1) {
            pinnedHistory.add(task);
        }
    }

    private static class BatchDetailCallback implements IServerCallBack {
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // A failed response, another response type or an empty app list changes nothing and
            // sends no broadcast.
            if (responseBean.isResponseSucc() && responseBean instanceof BatchAppDetailResponse) {
                List<BatchAppDetailResponse.AppControlledInfo> list = ((BatchAppDetailResponse) responseBean).getAppList();
                if (list != null && list.size() > 0) {
                    for (BatchAppDetailResponse.AppControlledInfo info : list) {
                        // Packages that are no longer in history, such as ones removed since the
                        // request, are skipped.
                        PlayHistory task = PlayHistoryManager.findByPackage(info.getPackage());
                        if (task != null) {
                            task.setNonAdaptType(info.getNonAdaptType());
                            task.setBtnDisable(info.getBtnDisable());
                        }
                    }
                    sendRefreshBroadcast();
                }
            }
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
