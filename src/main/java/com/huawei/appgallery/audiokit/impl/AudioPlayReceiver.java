/*
 * Listens for broadcasts and forwards them to the audio player and its notification. A network
 * change to mobile data during playback pauses playback or shows a toast, depending on the
 * manager's auto play flag. A locale change or a home country change closes the player, and screen
 * on and off events go to the notification helper.
 */
package com.huawei.appgallery.audiokit.impl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.huawei.appgallery.audiokit.impl.notification.AudioNotificationHelper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AudioKitString;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.SafeToast;
import com.tortetia.litegames.WifiLabelUtils;

public class AudioPlayReceiver extends SafeBroadcastReceiver {

    /**
     * Starts at the int default, so the first broadcast whose type differs from it counts as a
     * change.
     */
    private int lastNetworkType;

    private void checkNetworkChange(Context context) {
        if (context == null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        int networkType = NetworkUtil.getNetworkType(networkInfo);
        // Only a change of network type is handled, so repeated broadcasts for the same type do
        // nothing.
        if (networkType != lastNetworkType) {
            lastNetworkType = networkType;
            boolean isPlaying = AudioPlayerManager.getInstance().isPlayingNow();
            // Acts only when playback is running on mobile data: auto play on pauses with reason
            // 7, and auto play off only warns with a toast.
            if (NetworkUtil.isMobileConntection(context) && isPlaying) {
                if (AudioPlayerManager.getInstance().isAutoPlay()) {
                    // 网络变化暂停播放
                    AudioPlayerManager.getInstance().pauseWithReason(7);
                } else {
                    showToast(context);
                }
            }
        }
    }

    private void showToast(Context context) {
        String wifiName = WifiLabelUtils.getLocalizedWifiName(context, AudioKitString.audio_mobile_data_toast);
        SafeToast.makeText(context, wifiName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                checkNetworkChange(context);
                break;
            case "android.intent.action.LOCALE_CHANGED":
                // No break follows, so a locale change also runs the home country steps below and
                // closes the player.
                AudioNotificationHelper.getInstance().onLocaleChanged();
            case "com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY":
                AudioPlayerManager.getInstance().notifyPlayState(7);
                AudioPlayerManager.getInstance().close();
                break;
            case Intent.ACTION_SCREEN_OFF:
                AudioNotificationHelper.getInstance().onScreenOff();
                break;
            case Intent.ACTION_SCREEN_ON:
                AudioNotificationHelper.getInstance().onScreenOn();
                break;
            default:
                break;
        }
    }
}
