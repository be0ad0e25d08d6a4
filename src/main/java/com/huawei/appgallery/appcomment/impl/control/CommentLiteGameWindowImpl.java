/*
 * Shows a floating app-info window for a game package by querying a content provider on a
 * background thread and passing the result to the window. showCommentWindow creates or reuses the
 * window for the caller's context, then starts a GetAppInfoData task on a one-thread executor, so
 * queries run one at a time in the order they were submitted. Each task keeps the window that was
 * current when it was created. It fills a bean from the cursor in the background, then either
 * shows that window or removes it and clears the shared field. hideCommentWindow and
 * removeCommentWindow act on whichever window the field holds at the time.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.api.ICommentLiteGameWindow;
import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameAppInfoBean;
import com.huawei.appgallery.appcomment.minigame.control.CheckPermissionImpl;
import com.huawei.appgallery.appcomment.ui.CommentPetalFloatAppInfoWindow;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@ApiDefine(uri = ICommentLiteGameWindow.class)
public class CommentLiteGameWindowImpl implements ICommentLiteGameWindow {
    private static final String GET_APP_RATING_URI = "content://com.tortetia.litegames.comment.minigame.CONTENT_URI/getapprating";
    private static final String TAG = "CommentPetalFloatAppInfoWindow";
    /**
     * A fixed pool of one thread, so each query task waits for the previous one instead of running
     * on AsyncTask's default executor.
     */
    private static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(1, new GetAppInfoThreadFactory());
    private static final int CODE_SUCC = 0;
    /**
     * Holds the current window. It is replaced when showCommentWindow gets a different context,
     * and cleared by a task whose lookup yields no app info.
     */
    CommentPetalFloatAppInfoWindow commentPetalWindow;
    private Context context;

    @Override
    public void hideCommentWindow() {
        if (commentPetalWindow != null) {
            commentPetalWindow.hideCommentAppInfo();
        }
    }

    @Override
    public void removeCommentWindow() {
        if (commentPetalWindow != null) {
            commentPetalWindow.removeCommentAppInfo();
        }
        CheckPermissionImpl checkPermission = CheckPermissionImpl.getInstance();
        // Unbinds through the application context of the context saved when showCommentWindow last
        // built a window.
        checkPermission.unBindService(context.getApplicationContext());
    }

    @Override
    public void showCommentWindow(Context context, String packageName) {
        if (!ActivityUtil.isActivityUnavailable(ActivityUtil.findActivity(context))) {
            // A new window is built only when there is none or the caller's context differs from
            // the saved one; otherwise the existing window is reused. The query below runs even
            // when the activity is unavailable, and its result goes to whatever window is current.
            if (commentPetalWindow == null || !context.equals(this.context)) {
                this.context = context;
                commentPetalWindow = new CommentPetalFloatAppInfoWindow(context);
            }
        }
        new GetAppInfoData().executeOnExecutor(DUAL_THREAD_EXECUTOR, packageName);
    }

    private class GetAppInfoData extends AsyncTask<String, Void, Void> {
        /**
         * Captured when the task is created, so a result goes to the window that was current then,
         * even if showCommentWindow has since replaced it.
         */
        private final CommentPetalFloatAppInfoWindow window = commentPetalWindow;
        private CommentLiteGameAppInfoBean appInfoBean;

        @Override
        protected Void doInBackground(String... strings) {
            Uri uri = Uri.parse(GET_APP_RATING_URI);
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                // The package name goes in as the selection argument with a null selection string;
                // a null cursor leaves appInfoBean null.
                cursor = resolver.query(uri, new String[] {"appId"}, null, new String[] {strings[0]}, null);
                if (cursor != null) {
                    // first row carries the result codes, the second row the app info
                    cursor.moveToFirst();
                    int rtnCodeIndex = cursor.getColumnIndex("rtnCode");
                    int responseCodeIndex = cursor.getColumnIndex("responseCode");
                    int rtnCode = cursor.getInt(rtnCodeIndex);
                    int responseCode = cursor.getInt(responseCodeIndex);
                    // Both codes must equal CODE_SUCC before the second row is read. Otherwise
                    // appInfoBean stays null.
                    if (rtnCode == CODE_SUCC && responseCode == CODE_SUCC) {
                        // If there is no second row, appInfoBean also stays null.
                        if (cursor.moveToNext()) {
                            appInfoBean = new CommentLiteGameAppInfoBean();
                            appInfoBean.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
                            appInfoBean.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
                            appInfoBean.setVersionCode(
                                    cursor.getString(cursor.getColumnIndex("versionCode")));
                            appInfoBean.setVersionName(
                                    cursor.getString(cursor.getColumnIndex("versionName")));
                            appInfoBean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                            appInfoBean.setStars(cursor.getString(cursor.getColumnIndex("stars")));
                            appInfoBean.setTotalReviews(
                                    cursor.getInt(cursor.getColumnIndex("totalReviews")));
                            appInfoBean.setScore(
                                    cursor.getString(cursor.getColumnIndex("averageScore")));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is only logged. If it happens after the bean was created, the
                // partly filled bean is still passed to the window in onPostExecute.
                AppCommentLog.LOG.e(TAG, "get appInfo exception:" + e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        AppCommentLog.LOG.e(TAG, "get appInfo cursor closed exception:" + e);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // No window existed when the task was created, so the result is dropped.
            if (window == null) {
                return;
            }
            window.appInfoBean = appInfoBean;
            if (appInfoBean != null) {
                window.showCommentAppInfo();
            } else {
                window.removeCommentAppInfo();
                // The field is cleared only if it still points to this task's window, so a failed
                // older task cannot drop a window created later.
                if (commentPetalWindow == window) {
                    commentPetalWindow = null;
                }
            }
        }
    }

    private static class GetAppInfoThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 in the order they are created.
            return new Thread(runnable, "CommentPetalListWindow AsyncTask #" + mCount.getAndIncrement());

        }
    }
}
