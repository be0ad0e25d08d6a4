package com.huawei.quickgame.dynmodule;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.quickgame.dynamicloader.dexlib.api.ICocosGameHandle;
import com.huawei.quickgame.dynamicloader.dexlib.api.ICocosGameRuntime;
import com.huawei.quickgame.dynamicloader.dexlib.api.IGameHandleInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards each ICocosGameHandle call and listener to host, translating listener and callback
 * types in both directions.
 */
class GameHandleAdapter implements ICocosGameHandle {
    private com.cocos.game.b host;

    /**
     * host is set only here. If it is null, every method returns without effect and no listener is
     * registered.
     */
    public GameHandleAdapter(com.cocos.game.b host) {
        this.host = host;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (host == null) {
            return;
        }
        host.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (host == null) {
            return;
        }
        host.onDestroy();
    }

    @Override
    public void onPause() {
        if (host == null) {
            return;
        }
        host.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (host == null) {
            return;
        }
        host.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        if (host == null) {
            return;
        }
        host.onRestart();
    }

    @Override
    public void onResume() {
        if (host == null) {
            return;
        }
        host.onResume();
    }

    @Override
    public void onStart() {
        if (host == null) {
            return;
        }
        host.onStart();
    }

    @Override
    public void onStop() {
        if (host == null) {
            return;
        }
        host.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (host == null) {
            return;
        }
        host.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void queryNeedBack(ICocosGameRuntime.IQueryNeedBackResult result) {
        if (host == null) {
            return;
        }
        // Both flags are passed unchanged, and result is called only when host calls back.
        host.queryNeedBack((needBack, backPressed) -> result.onResult(needBack, backPressed));
    }

    @Override
    public void setChooseImageListener(GameChooseImageListenerV2 listener) {
        if (host == null) {
            return;
        }
        // Both variants wrap the host callback in a GameChooseImageHandle, so the listener answers
        // through cancel, failure or success. One variant passes a Bundle and the other an int
        // code, and that argument selects the listener overload.
        host.k(new com.cocos.game.b.e() {
            @Override
            public void a(com.cocos.game.b.c_2 callback, Bundle bundle) {
                listener.onChooseImage(new GameChooseImageHandle() {
                    @Override
                    public void cancel() {
                        callback.cancel();
                    }

                    @Override
                    public void failure() {
                        callback.failure();
                    }

                    @Override
                    public void success(ArrayList<HashMap<String, String>> list) {
                        callback.success(list);
                    }
                }, bundle);
            }

            @Override
            public void b(com.cocos.game.b.c_2 callback, int code) {
                listener.onChooseImage(new GameChooseImageHandle() {
                    @Override
                    public void cancel() {
                        callback.cancel();
                    }

                    @Override
                    public void failure() {
                        callback.failure();
                    }

                    @Override
                    public void success(ArrayList<HashMap<String, String>> list) {
                        callback.success(list);
                    }
                }, code);
            }
        });
    }

    @Override
    public void setCustomCommandListener(GameCustomCommandListener listener) {
        if (host == null) {
            return;
        }
        // Each pushResult overload maps one-to-one onto the host callback, so overload resolution
        // keeps every element type. An overload added on one side needs a matching one on the
        // other.
        host.b(new com.cocos.game.b.g() {
            @Override
            public void a(com.cocos.game.b.f callback, Bundle inputBundle) {
                listener.onCallCustomCommand(new GameCustomCommandHandle() {

                    @Override
                    public void failure(String errorMessage) {
                        callback.failure(errorMessage);
                    }

                    @Override
                    public void pushResult(double result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(long result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(String result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(boolean result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(byte[] result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(double[] result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(float[] result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(int[] result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(String[] result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(short[] result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResult(boolean[] result) {
                        callback.pushResult(result);
                    }

                    @Override
                    public void pushResultNull() {
                        callback.pushResultNull();
                    }

                    @Override
                    public void success() {
                        callback.success();
                    }
                }, inputBundle);
            }
        });
    }

    @Override
    public void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener) {
        if (host == null) {
            return;
        }
        host.h(new com.cocos.game.b.h() {
            @Override
            public void a(com.cocos.game.b.b_2 handler,
                Map<com.cocos.game.b.n, Boolean> permissionResult) {
                listener.onSettingDialogOpen(null, null);
            }

            @Override
            public void b(com.cocos.game.b.n permissionType, boolean dialogShown) {
                listener.onPermissionChanged(null, false);
            }
        });
    }

    @Override
    public void setGamePerformanceDataListener(GamePerformanceDataListener listener) {
        if (host == null) {
            return;
        }
        // The fps value is passed unchanged.
        host.j(new com.cocos.game.b.j() {
            @Override
            public void onFpsUpdate(int performance) {
                listener.onFpsUpdate(performance);
            }
        });
    }

    @Override
    public void setGamePermissionListener(IGameHandleInternal.CorePermissionListener listener) {
        if (host == null) {
            return;
        }
        host.g(new com.cocos.game.d.b() {
            @Override
            public void a(String permission, String permissionReason,
               com.cocos.game.d.b.a_2 callback) throws IllegalStateException {
                // The int result from the listener goes unchanged to the host callback. The host
                // method declares IllegalStateException.
                listener.getSinglePermission(permission, permissionReason,
                    new IGameHandleInternal.CorePermissionListener.GetSinglePermissionListener() {
                        @Override
                        public void onGetSinglePermissionListener(int result) {
                            callback.onGetSinglePermissionListener(result);
                        }
                    });
            }

            @Override
            public Map<String, Boolean> getAllPermission(String permissionList) {
               // The listener's map is returned as is, without copying or a null check.
               return listener.getAllPermission(permissionList);
            }
        });
    }

    @Override
    public void setGameUserInfoListener(GameUserInfoListener listener) {
        if (host == null) {
            return;
        }
        host.a(new com.cocos.game.b.m() {
            @Override
            public void onGetPlayerId(String id) {
                listener.onGetPlayerId(id);
            }
        });
    }

    @Override
    public void setPreviewImageListener(GamePreviewImageListener listener) {
        if (host == null) {
            return;
        }
        host.e(new com.cocos.game.b.l() {
            @Override
            public void a(com.cocos.game.b.k callback, int index, ArrayList<String> list) {
                // index and list are passed through unchanged, and the listener answers through
                // the wrapped handle.
                listener.onPreviewImage(new GamePreviewImageHandle() {
                    @Override
                    public void cancel() {
                        callback.cancel();
                    }

                    @Override
                    public void failure() {
                        callback.failure();
                    }

                    @Override
                    public void success() {
                        callback.success();
                    }
                }, index, list);
            }
        });
    }

    @Override
    public void setUserEnv(String[] env) {
        if (host == null) {
            return;
        }
        // env is passed unchanged.
        host.setUserEnv(env);
    }

    @Override
    public void updateAppEnv(Bundle diff) {
        if (host == null) {
            return;
        }
        // diff is passed unchanged.
        host.updateAppEnv(diff);
    }
}
