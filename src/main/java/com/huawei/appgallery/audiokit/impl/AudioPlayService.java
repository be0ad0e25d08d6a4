/*
 * Foreground service that owns the player object and hands it to bound clients through its binder.
 * onCreate builds the player from PlayerFactory, and onDestroy releases it. Each start command
 * shows the notification for the manager's current bean and stays in the foreground while one
 * exists.
 */
package com.huawei.appgallery.audiokit.impl;

import android.app.Notification;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.notification.AudioNotificationHelper;
import com.huawei.secure.android.common.activity.SafeService;
import com.tortetia.litegames.AudioPlayerBase;
import com.tortetia.litegames.AudioKit;

public class AudioPlayService extends SafeService {

    /**
     * Returns the service's current player, which is null before onCreate and after onDestroy.
     */
    public class ServiceBinder extends Binder {
        public AudioPlayerBase getService() {
            return audioPlayer;
        }
    }

    private AudioPlayerBase audioPlayer;

    private final IBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        AudioKit.INSTANCE.d("AudioPlayService", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        AudioKit.INSTANCE.d("AudioPlayService", "onCreate");
        super.onCreate();
        // One player is made per service instance, through the provider that PlayerFactory
        // returns.
        audioPlayer = PlayerFactory.create().getItem();
    }

    @Override
    public void onDestroy() {
        AudioKit.INSTANCE.d("AudioPlayService", "onDestroy");
        // Leaves the foreground and removes the notification before the player is released.
        stopForeground(true);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioKit.INSTANCE.d("AudioPlayService", "onStartCommand");
        AudioBean audioBean = AudioPlayerManager.getInstance().getCurrentBean();
        Notification notification = AudioNotificationHelper.getInstance().showNotification(audioBean);
        // Without a notification the service cannot stay in the foreground, so it stops itself.
        if (notification != null) {
            startForeground(1, notification);
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
