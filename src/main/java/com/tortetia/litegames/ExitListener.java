/*
 * Adapts PermissionApi.ActionCallback to AuthApi.CompletionCallback, passing success and failure
 * straight through; authorize wraps each caller's callback in one.
 */
package com.tortetia.litegames;

public final class ExitListener implements com.cocos.game.PermissionApi.ActionCallback {
    public final com.cocos.game.AuthApi.CompletionCallback callback;

    public ExitListener(com.cocos.game.AuthApi.CompletionCallback callback) {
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
