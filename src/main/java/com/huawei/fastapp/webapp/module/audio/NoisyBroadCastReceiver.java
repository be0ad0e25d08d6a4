/*
 * Receives the system broadcast sent when audio output is about to become noisy, such as when
 * headphones are unplugged, and passes a pause command string to every player in the map given at
 * construction.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

/**
 * Pauses all players when the audio output is about to become noisy
 *
 */
public class NoisyBroadCastReceiver extends BroadcastReceiver {
    public static final String ACTION = "android.media.AUDIO_BECOMING_NOISY";
    private static final String TAG = "NoisyBroadCastReceiver";
    Map<String, MediaPlayerHelper> mediaMap;

    public NoisyBroadCastReceiver(Map<String, MediaPlayerHelper> mediaMap) {
        this.mediaMap = mediaMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive broadCastInfo ");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (NoisyBroadCastReceiver.ACTION.equals(action)) {
            // The map reference given to the constructor is iterated at each broadcast, so entries
            // its owner adds or removes later are reflected; an empty map makes the broadcast do
            // nothing.
            for (Map.Entry<String, MediaPlayerHelper> entry : mediaMap.entrySet()) {
                entry.getValue().recvCommandFromReceiver("fastapp.module.audio.ACTION_MEDIA_PAUSE");
            }
        }
    }
}
