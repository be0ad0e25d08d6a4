package com.huawei.quickgame.api;

import com.huawei.quickgame.ui.GameRootView;

/**
 * Progress of one game launch. onInitSuccess comes when the runtime is ready, onViewCreated with
 * the game's root view, then onSuccess; onFailure ends the launch with one of QuickGameLoader's
 * error codes.
 */
public interface GameRunListener {
    void onInitSuccess();

    void onViewCreated(GameRootView gameRootView);

    void onSuccess();

    void onFailure(int code, String errorMsg);
}
