/*
 * Wraps the AuthApi produced when the runtime initializes and presents it as a CocosGameRuntime.
 * Each runtime call becomes one AuthApi call, and that call's callback is relayed to the caller's
 * listener. The adapter holds a single runtime reference. Once done() clears it, every delegating
 * method returns at once without calling its listener. Exit queries are only logged, and the host
 * activity goes straight to Cocos2dxHelper whether or not the runtime reference is set.
 */
package com.huawei.quickgame.dynmodule;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cocos.game.AuthApi;
import com.cocos.game.CocosGameRuntime;
import com.cocos.game.GameHostListener;
import com.huawei.fastapp.utils.FastLogUtils;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Adapts the runtime handed over by initRuntime to CocosGameRuntime, passing each callback on to
 * the caller's listener unchanged.
 */
class CocosGameRuntimeAdapter implements CocosGameRuntime {

    /**
     * Set by the constructor and cleared by done(). It is not final because done() must be able to
     * null it.
     */
    private AuthApi runtime;

    public CocosGameRuntimeAdapter(AuthApi runtime) {
        this.runtime = runtime;
    }

    @Override
    public void exitGame(String equipId, final GameExitListener listener) {
        // After done(), or if the adapter was built with null, the call ends here and the listener
        // never hears back.
        if (runtime == null) {
            return;
        }
        runtime.authorize(equipId, new AuthApi.CompletionCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                listener.onFailure(throwable);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void onGetPlayerId(String pkgName, final UserEnvListener listener) {
        if (runtime == null) {
            return;
        }
        runtime.fetchUserEnv(pkgName, new AuthApi.UserEnvCallback() {
            @Override
            public void onUserEnv(String[] objects) {
                listener.onUserEnv(objects);
            }
        });
    }

    @Override
    public void runGame (Activity activity, String appName, Bundle context, final GameRunListener listener) {
        if (runtime == null) {
            return;
        }
        // The ready view arrives together with the host listener, which is wrapped in a
        // GameHandleAdapter before it reaches the caller's onGameCreated.
        runtime.loadAd(activity, appName, context, new AuthApi.ViewLoadCallback() {
            @Override
            public void onViewReady(View view, GameHostListener gameHostListener) {
                listener.onGameCreated(view, new GameHandleAdapter(gameHostListener));
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    /**
     * Lets go of the runtime; every later call returns without effect.
     */
    @Override
    public void done() {
        runtime = null;
    }

    /**
     * The runtime behind this adapter has no exit query, so the listener is never called.
     */
    @Override
    public void setGameQueryExitListener(GameQueryExitListener listener) {
        FastLogUtils.w("CocosGameRuntimeAdapter", "exit query is not supported by this runtime");
    }

    /**
     * Still works after done(), because it goes to the static helper rather than through the
     * runtime field.
     */
    @Override
    public void setHostActivity(Activity windowContext) {
        Cocos2dxHelper.setHostActivity(windowContext);
    }
}
