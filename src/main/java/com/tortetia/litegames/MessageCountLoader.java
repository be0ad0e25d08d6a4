package com.tortetia.litegames;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.sns.UserUnreadMsgCountResult;

/**
 * Loads the SNS unread-message count through SnsAgent and hands it to a callback. Only one query
 * runs at a time: load() is ignored until the running query has been cleared, or until it is older
 * than 30 seconds (SnsAgent does not call back when its query throws).
 */
public interface MessageCountLoader {
    /**
     * Starts a query unless one is still running.
     */
    void load();

    /**
     * Marks the running query as finished, so the next load() queries again.
     */
    void clear();

    /**
     * Receives the unread count; a failed query gives 0.
     */
    interface ResultCallback {
        void onResult(int msgTotal);
    }

    final class Factory {
        private Factory() {
        }

        public static MessageCountLoader create(ResultCallback callback) {
            return new SnsCountLoader(callback);
        }
    }

    /**
     * Queries SnsAgent; the callback gets the count of a successful result and 0 otherwise.
     */
    final class SnsCountLoader implements MessageCountLoader {
        private static final String TAG = "MessageCountLoader";

        private final ResultCallback callback;

        private static final long QUERY_TIMEOUT_MS = 30 * 1000L;

        private boolean loading = false;

        private long loadStartTime = 0;

        private SnsCountLoader(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public synchronized void load() {
            if (loading && System.currentTimeMillis() - loadStartTime < QUERY_TIMEOUT_MS) {
                ForumLog.info(TAG, "query already running");
                return;
            }
            loading = true;
            loadStartTime = System.currentTimeMillis();
            SnsAgent.getInstance().queryUnreadCount(new ResultCallback7() {
                @Override
                public void onResult(Result result) {
                    int count = 0;
                    if (result instanceof UserUnreadMsgCountResult
                        && (result.getStatus() == null || result.getStatus().getStatusCode() == 0)) {
                        count = ((UserUnreadMsgCountResult) result).getCount();
                    }
                    if (callback != null) {
                        callback.onResult(count);
                    }
                }
            });
        }

        @Override
        public synchronized void clear() {
            loading = false;
        }
    }
}
