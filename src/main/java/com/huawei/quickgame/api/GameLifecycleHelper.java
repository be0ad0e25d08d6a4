/*
 * Relays Android lifecycle events from whatever LifecycleOwner this observer is registered with to
 * the QuickGameLoader singleton, always passing the Activity and game id fixed at construction.
 * Create, start, resume, pause, stop and destroy each map to one loader call. Any other event
 * value is only logged.
 */
package com.huawei.quickgame.api;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 将Activity生命周期事件转发给游戏加载器
 */
public class GameLifecycleHelper implements LifecycleEventObserver {
    private Activity activity;

    private String gameId;

    public GameLifecycleHelper(Activity activity, String gameId) {
        this.activity = activity;
        this.gameId = gameId;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The loader singleton is fetched on every event, and each handled event carries the same
        // activity and gameId pair stored in the fields above.
        switch (event) {
            case ON_START:
                QuickGameLoader.getInstance().onActivityStart(this.activity, this.gameId);
                break;
            case ON_CREATE:
                QuickGameLoader.getInstance().onActivityCreate(this.activity, this.gameId);
                break;
            case ON_RESUME:
                QuickGameLoader.getInstance().onActivityResume(this.activity, this.gameId);
                break;
            case ON_PAUSE:
                QuickGameLoader.getInstance().onActivityPause(this.activity, this.gameId);
                break;
            case ON_STOP:
                QuickGameLoader.getInstance().onActivityStop(this.activity, this.gameId);
                break;
            case ON_DESTROY:
                QuickGameLoader.getInstance().onActivityDestroy(this.activity, this.gameId);
                break;
            default:
                FastLogUtils.i("GameLifecycleHelper", "do nothing");
                break;
        }
    }
}
