/*
 * Keeps download buttons' progress in step with download broadcasts. init registers one static
 * receiver for the download action, and each broadcast posts a message to a main-looper handler.
 * That handler walks every download button, looks up its task by package name and pushes the
 * task's progress into the button, dropping buttons with an empty package or no task. release
 * unregisters the receiver; the receiver and handler are static, so every instance shares them.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonFactory;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonLifecycle;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadStatusBroadcaster;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.tortetia.litegames.AppLogger2;

import java.util.Iterator;

/**
 * 下载按钮进度刷新实现类
 * 
 */
public class ButtonInitImpl implements ButtonLifecycle {
    private static final String TAG = "ButtonInitImpl";
    
    /**
     * Bound to the main looper, so the walk and setDownloadProgress run on the UI thread whatever
     * thread posts the message; the message content is ignored.
     */
    private static final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Iterator<DownloadButton> iterator = ButtonFactory.getDownloadButtons().iterator();
            while (iterator.hasNext()) {
                DownloadButton button = iterator.next();
                if (TextUtils.isEmpty(button.getPackage())) {
                    AppLogger2.logInfo(TAG, "REFRESH_PROGRESS_RUNNABLE, package is empty, remove it");
                    // Removal goes through the iterator so the walk can go on over the same
                    // collection.
                    iterator.remove();
                    continue;
                }
                SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(button.getPackage());
                // With no task for the package, the button is dropped and gets no further progress
                // from this handler.
                if (task != null) {
                    button.setDownloadProgress(task.getProgress());
                } else {
                    AppLogger2.logInfo(TAG, "REFRESH_PROGRESS_RUNNABLE, task is null, remove it");
                    iterator.remove();
                }
            }
        }
    };
    
    private static final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's intent content is not read, so every download broadcast triggers a
            // full refresh of all buttons.
            Message message = Message.obtain(refreshHandler, 0);
            refreshHandler.sendMessage(message);
        }
    };
    
    @Override
    public void release() {
        // unregisterReceiver throws if the receiver is not registered, so release before init,
        // or twice, only logs an error.
        try {
            ApplicationWrapper.getInstance().getContext().unregisterReceiver(progressReceiver);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "unregisterReceiver exception:" + e.getMessage());
        }
    }


    @Override
    public void init() {
        IntentFilter filter = new IntentFilter(DownloadStatusBroadcaster.getDownloadAction());
        ApplicationWrapper.getInstance().getContext().registerReceiver(progressReceiver, filter);
    }
    
}
