/*
 * Passes the game runtime's banner events to an AuthApi.ViewLoadCallback with logging;
 * GameRuntimeLauncher.loadAd creates one per launch.
 */
package com.tortetia.litegames;

import android.widget.RelativeLayout;

import com.huawei.fastapp.utils.FastLogUtils;

public final class LaunchListener implements com.cocos.game.PermissionApi.BannerCallback {
    public final com.cocos.game.AuthApi.ViewLoadCallback callback;

    public LaunchListener(com.cocos.game.AuthApi.ViewLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void attach(RelativeLayout relativeLayout) {
        FastLogUtils.d("GameRuntime", "onGameViewCreated");
        // The game passed along is read from GameRuntimeLauncher.gameRef when the view arrives.
        this.callback.onViewReady(relativeLayout, GameRuntimeLauncher.gameRef.get());
    }

    @Override
    public void onFailure(Throwable th) {
        FastLogUtils.e("GameRuntime", StringBuilders.newBuilder("onFailure").append(th.getMessage()).toString());
        this.callback.onFailure(th);
    }

    @Override
    public void onSuccess() {
        FastLogUtils.d("GameRuntime", "onSuccess");
        this.callback.onSuccess();
    }
}
