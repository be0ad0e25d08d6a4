/*
 * Handles the broadcasts from the notification's buttons and its delete intent, dispatching on the
 * integer "operation" extra. Codes 1 to 4 come from the button PendingIntents and 5 from the
 * delete intent. A missing extra reads as 0, matches no case and is ignored.
 */
package com.huawei.appgallery.audiokit.impl.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class AudioNotificationReceiver extends  BroadcastReceiver{
    /**
     * The page start time is stamped only when nothing is playing, so a press during playback
     * keeps the existing start time.
     */
    private void recordPlayTime() {
        if(!AudioPlayerManager.getInstance().isPlayingNow()){
            AudioPlayerManager.getInstance().setPageStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Sends the close-dialogs broadcast, which collapses the notification shade. It does so only
     * when NetworkUtil reports no active network or a mobile connection.
     */
    private void closeSystemDialogs(Context context) {
        if(!NetworkUtil.hasActiveNetwork(context) || NetworkUtil.isMobileConntection(context)){
            context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int operation = new SafeIntent(intent).getIntExtra("operation", 0);
        switch(operation) {
            // A non-null bean whose isTypeOne is false has its repeat mode reset to 0 and is
            // played. A null bean, or one whose isTypeOne is true, is paused with reason 4.
            case 1:
                AudioBean currentBean = AudioPlayerManager.getInstance().getCurrentBean();
                if(currentBean != null && !currentBean.isTypeOne()) {
                    closeSystemDialogs(ApplicationWrapper.getInstance().getContext());
                    currentBean.setRepeatMode(0);
                    recordPlayTime();
                    AudioPlayerManager.getInstance().showPlayToast();
                    AudioPlayerManager.getInstance().playAudio(currentBean);
                }
                else {
                    AudioPlayerManager.getInstance().pauseWithReason(4);
                }
                break;
            case 2:
                // Previous and next both pause with reason 4 before switching tracks.
                closeSystemDialogs(context);
                recordPlayTime();
                AudioPlayerManager.getInstance().pauseWithReason(4);
                AudioPlayerManager.getInstance().playPrevious(3);
                break;
            case 3:
                closeSystemDialogs(context);
                recordPlayTime();
                AudioPlayerManager.getInstance().pauseWithReason(4);
                AudioPlayerManager.getInstance().playNext(2,false);
                break;
            case 4:
                AudioPlayerManager.getInstance().notifyPlayState(5);
                AudioPlayerManager.getInstance().close();
                break;
            case 5:
                AudioBean bean = AudioPlayerManager.getInstance().getCurrentBean();
                AudioNotificationHelper.getInstance().refreshForBean(bean);
                break;
        }
    }
}
