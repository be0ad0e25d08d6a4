package com.huawei.quickgame.dynmodule;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.huawei.quickgame.dynamicloader.dexlib.api.ICocosGameRuntime;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Adapts the runtime handed over by initRuntime to ICocosGameRuntime, passing each callback on to
 * the caller's listener unchanged.
 */
class CocosGameRuntimeAdapter implements ICocosGameRuntime {

    private com.cocos.game.c_2 runtime;

    public CocosGameRuntimeAdapter(com.cocos.game.c_2 runtime) {
        this.runtime = runtime;
    }

    @Override
    public void exitGame(String equipId, final GameExitListener listener) {
        // With no runtime the call returns without invoking the listener, so the caller gets
        // neither success nor failure.
        if (runtime == null) {
            return;
        }
        runtime.d(equipId, new com.cocos.game.c_2.a_2() {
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
        runtime.f(pkgName, new com.cocos.game.c_2.f() {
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
        runtime.e(activity, appName, context, new com.cocos.game.c_2.c_3() {
            @Override
            public void a(View view, com.cocos.game.b gameHostListener) {
                // The host listener is wrapped so callers see a GameHandleAdapter rather than the
                // runtime's own type.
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

    @Override
    public void setHostActivity(Activity windowContext) {
        // This calls the static helper directly, so it works even when runtime is null.
        Cocos2dxHelper.setHostActivity(windowContext);
    }
}
