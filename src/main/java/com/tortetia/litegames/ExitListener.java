package com.tortetia.litegames;

/**
 * Forwards the exit result to the host callback unchanged.
 */
public final class ExitListener implements com.cocos.game.d.a_2 {
    public final com.cocos.game.c_2.a_2 callback;

    public ExitListener(com.cocos.game.c_2.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable th) {
        this.callback.onFailure(th);
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }
}
