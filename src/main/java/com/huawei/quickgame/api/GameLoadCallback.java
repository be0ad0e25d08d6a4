/*
 * Reports game loading progress: root view ready, initialisation done, success, or an error type
 * and message.
 */
package com.huawei.quickgame.api;

import com.huawei.quickgame.ui.GameRootView;

public interface GameLoadCallback {
    void onViewReady(GameRootView onViewReady);

    void onSuccess();

    void onError(int type, String msg);

    void onInitSuccess();
}
