/*
 * Keeps an in-memory list of DownloadHistory records that mirrors rows reached through
 * DownloadHistoryDao. Class initialisation fills the list from queryAll. Add and update write to
 * the database first and then replace the list entry with the same package name. Remove deletes
 * from both, and a status change edits the cached object before writing it back. List access is
 * synchronized on the class object, and each database call is wrapped in a DatabaseLock lock and
 * unlock.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.support.storage.DatabaseLock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadHistoryCache {
    private static List<DownloadHistory> downloadHistories = new ArrayList();

    static {
        Class<DownloadHistoryCache> cls = DownloadHistoryCache.class;
        synchronized (cls) {
            downloadHistories.clear();
            DatabaseLock.getInstance().lock();
            downloadHistories.addAll(DownloadHistoryDao.getInstance().queryAll());
            DatabaseLock.getInstance().unlock();
        }
    }

    private DownloadHistoryCache() {
    }

    /**
     * Replaces any entry with the same package name. Null records or empty names return false,
     * which addHistory and updateHistory ignore even though they have already written to the
     * database.
     */
    private static synchronized boolean saveHistory(DownloadHistory downloadHistory) {
        synchronized (DownloadHistoryCache.class) {
            if (downloadHistory == null) {
                return false;
            }
            if (TextUtils.isEmpty(downloadHistory.getPackageName())) {
                return false;
            }
            DownloadHistory existingHistory = findHistory(downloadHistory.getPackageName());
            if (existingHistory != null) {
                downloadHistories.remove(existingHistory);
            }
            downloadHistories.add(downloadHistory);
            return true;
        }
    }

    public static synchronized DownloadHistory findHistory(String packageName) {
        synchronized (DownloadHistoryCache.class) {
            for (DownloadHistory next : downloadHistories) {
                if (!(next == null || next.getPackageName() == null)) {
                    // Entries with a null name are skipped, so a null packageName never matches
                    // and the method returns null.
                    if (next.getPackageName().equals(packageName)) {
                        return next;
                    }
                }
            }
            return null;
        }
    }

    public static void addHistory(DownloadHistory downloadHistory) {
        DatabaseLock.getInstance().lock();
        DownloadHistoryDao.getInstance().insert(downloadHistory);
        DatabaseLock.getInstance().unlock();
        saveHistory(downloadHistory);
    }

    /**
     * Only the first matching entry is removed. The database row is deleted only when the package
     * was found in the list; otherwise the method returns false without touching the database.
     */
    public static synchronized boolean removeHistory(String packageName) {
        boolean removed;
        synchronized (DownloadHistoryCache.class) {
            Iterator<DownloadHistory> it = downloadHistories.iterator();
            while (true) {
                if (!it.hasNext()) {
                    removed = false;
                    break;
                }
                DownloadHistory next = it.next();
                if (next != null && next.getPackageName() != null && next.getPackageName().equals(packageName)) {
                    it.remove();
                    DatabaseLock.getInstance().lock();
                    DownloadHistoryDao.getInstance().delete(packageName);
                    DatabaseLock.getInstance().unlock();
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }

    public static void updateHistory(DownloadHistory downloadHistory) {
        DatabaseLock.getInstance().lock();
        DownloadHistoryDao.getInstance().update(downloadHistory);
        DatabaseLock.getInstance().unlock();
        saveHistory(downloadHistory);
    }

    public static void setHistoryStatus(String packageName, int status) {
        DownloadHistory history = findHistory(packageName);
        if (history != null) {
            // Changes the cached object in place, so the list needs no replacement. An unknown
            // package is ignored.
            history.setStatus(status);
            DatabaseLock.getInstance().lock();
            DownloadHistoryDao.getInstance().update(history);
            DatabaseLock.getInstance().unlock();
        }
    }
}
