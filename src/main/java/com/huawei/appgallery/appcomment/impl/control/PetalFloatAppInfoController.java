/*
 * Shows a floating window with an app's rating info over a screen. show creates or reuses a
 * CommentPetalFloatAppInfoWindow for the given context and queues an AppInfoLoadTask. The task
 * queries a content provider off the main thread and stores the result in the window's appInfo,
 * then onPostExecute either displays it or removes the window. dismiss removes the window and
 * releases CommentFloatManager for the application context.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.huawei.appgallery.appcomment.api.ICommentFloatAppInfo;
import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameAppInfoBean;
import com.huawei.appgallery.appcomment.ui.CommentPetalFloatAppInfoWindow;
import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.CommentFloatManager;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.CommentLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@ApiDefine(uri = ICommentFloatAppInfo.class)
public class PetalFloatAppInfoController implements ICommentFloatAppInfo {

    /**
     * The context of the last created window; show compares against it to decide whether a new
     * window is needed.
     */
    private Context context;

    CommentPetalFloatAppInfoWindow floatWindow;

    private static class AppInfoThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // 创建一个新的线程，传入 Runnable 对象和线程名
            return new Thread(r, "CommentPetalListWindow AsyncTask #" + this.threadCount.getAndIncrement());
        }
    }

    private class AppInfoLoadTask extends AsyncTask<String, Void, Void> {
        private AppInfoLoadTask() {
        }

        @Override
        protected Void doInBackground(String... strings) {
            Uri appInfoUri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI" + "/getapprating");
            ContentResolver resolver = PetalFloatAppInfoController.this.context.getContentResolver();
            Cursor cursor = null;
            try {
                // Cleared first so that a failed or empty query leaves null, which onPostExecute
                // treats as nothing to show.
                floatWindow.appInfo = null;
                String[] paramNames = new String[]{"appId"};
                String[] paramValues = new String[]{strings[0]};
                // The provider receives the column name appId as the projection and the requested
                // id as selectionArgs, with a null selection.
                cursor = resolver.query(appInfoUri, paramNames, null, paramValues, null);
                if (cursor != null) {
                    // The first row carries only the status codes rtnCode and responseCode; the
                    // app fields are read from the second row.
                    cursor.moveToFirst();
                    int rtnCode = cursor.getInt(cursor.getColumnIndex("rtnCode"));
                    int respCode = cursor.getInt(cursor.getColumnIndex("responseCode"));
                    // 如果返回码为0且应用评分列表不为空，则解析应用评分信息
                    if (rtnCode == 0 && respCode == 0 && cursor.moveToNext()) {
                        floatWindow.appInfo = new CommentLiteGameAppInfoBean();
                        floatWindow.appInfo.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
                        floatWindow.appInfo.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
                        floatWindow.appInfo.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
                        floatWindow.appInfo.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
                        floatWindow.appInfo.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                        floatWindow.appInfo.setStars(cursor.getString(cursor.getColumnIndex("stars")));
                        floatWindow.appInfo.setTotalReviews(cursor.getInt(cursor.getColumnIndex("totalReviews")));
                        floatWindow.appInfo.setScore(cursor.getString(cursor.getColumnIndex("averageScore")));
                    }
                }
            } catch (Exception e) {
                // A failure is logged rather than thrown; appInfo stays null if the error hit
                // before the second row was read.
                CommentLogger.instance.e("CommentPetalFloatAppInfoWindow", "get appInfo exception:" + e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e2) {
                        CommentLogger.instance.e("CommentPetalFloatAppInfoWindow", "get appInfo cursor closed exception:" + e2);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread; the window may already be null after an earlier empty load.
            if (floatWindow == null) {
                return;
            }
            if (floatWindow.appInfo != null) {
                floatWindow.showAppInfo();
            } else {
                // With no app info the window is removed and dropped, so the next show creates a
                // new one.
                floatWindow.removeWindow();
                floatWindow = null;
            }
        }
    }

    /**
     * One worker thread, so loads run one at a time in the order show queued them.
     */
    private static final Executor executor = Executors.newFixedThreadPool(1, new AppInfoThreadFactory());

    @Override
    public void dismiss() {
        if (floatWindow != null) {
            // 如果悬浮窗口存在，则移除
            floatWindow.removeWindow();
        }
        if (this.context != null) {
            // Uses the application context of the last shown window; nothing is released if show
            // was never called.
            CommentFloatManager.getInstance().release(this.context.getApplicationContext());
        }
    }

    @Override
    public void show(Context context, String appId) {
        Activity activity = ActivityUtil.getActivityFromContext(context);
        // If the activity is finished, no window is created, yet the load below is still queued.
        if (!ActivityUtil.isActivityFinished(activity)) {
            // 如果浮窗未创建，或者需要反复创建
            if (floatWindow == null || !context.equals(this.context)) {
                this.context = context;
                // 创建浮窗
                floatWindow = new CommentPetalFloatAppInfoWindow(context);
            }
        }
        new AppInfoLoadTask().executeOnExecutor(executor, appId);
    }

}
