/*
 * Process-wide preferences store named recent_play that keeps the first query time.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

public class RecentPlayStore extends SharedPreferencesWrapper2 {
    private RecentPlayStore() {
        super("recent_play");
    }

    public static RecentPlayStore getInstance() {
        // The holder class is initialized on first access, so the single instance is created
        // lazily and only once under the JVM's class-initialization locking.
        return RecentPlayStore.InstanceHolder.INSTANCE;
    }

    public long getFirstQueryTime() {
        // Returns -1 until a time has been stored.
        return this.getLong("first_query_time", -1L);
    }

    public void setFirstQueryTime(long time) {
        this.putLong("first_query_time", time);
    }

    private static class InstanceHolder {
        private static final RecentPlayStore INSTANCE = new RecentPlayStore();

        private InstanceHolder() {
        }
    }
}
