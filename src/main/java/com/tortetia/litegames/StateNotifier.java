package com.tortetia.litegames;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Tells the app's components each play state of the audio player (the codes of AudioState, 5 when
 * the player closes), with a local broadcast that carries the state.
 */
public final class StateNotifier {
    public static final String ACTION_PLAY_STATE = "com.huawei.appgallery.audiokit.ACTION_PLAY_STATE";

    public static final String EXTRA_PLAY_STATE = "playState";

    private static final StateNotifier INSTANCE = new StateNotifier();

    private StateNotifier() {
    }

    public static StateNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyPlayState(int playState) {
        AudioKitLog.LOG.d("StateNotifier", "notifyPlayState:" + playState);
        Intent intent = new Intent(ACTION_PLAY_STATE);
        intent.putExtra(EXTRA_PLAY_STATE, playState);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }
}
