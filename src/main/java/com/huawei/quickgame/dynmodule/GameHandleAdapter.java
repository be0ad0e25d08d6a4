/*
 * Implements CocosGameHandle on top of a GameHostListener, wiring host-side methods whose names
 * often differ from the handle's: choose-image goes through setBackListener, custom commands
 * through addResultHandler, permission requests through setEventListener and image preview through
 * setPermissionListListener. Every member that uses host checks it first and does nothing when it
 * is null, with getAppID returning null instead. Each setter wraps the game-side listener in a
 * host listener, and each host callback passed in is wrapped again in a game-side handle whose
 * methods call back into it. The result is that answers from the game reach the host's own
 * callback objects.
 */
package com.huawei.quickgame.dynmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cocos.game.CocosGameHandle;
import com.cocos.game.GameHostListener;
import com.cocos.game.PermissionApi;
import com.huawei.fastapp.utils.FastLogUtils;
import com.cocos.game.CocosGameRuntime;
import com.cocos.game.GameHandleInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards each CocosGameHandle call and listener to host, translating listener and callback
 * types in both directions.
 */
class GameHandleAdapter implements CocosGameHandle {
    /**
     * May be null; every member that reaches it checks for null first, so an adapter built with
     * null turns those calls into no-ops.
     */
    private GameHostListener host;

    public GameHandleAdapter(GameHostListener host) {
        this.host = host;
    }
    /**
     * The lifecycle calls from here to onWindowFocusChanged pass their arguments unchanged to the
     * host method of the same name.
     */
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
    public void queryNeedBack(CocosGameRuntime.IQueryNeedBackResult result) {
        if (host == null) {
            return;
        }
        // The lambda turns the host's two-argument result into a call on the game's result object.
        host.queryNeedBack((needBack, backPressed) -> result.onResult(needBack, backPressed));
    }

    @Override
    public void setChooseImageListener(GameChooseImageListener listener) {
        if (host == null) {
            return;
        }
        // Both host queries wrap the host callback in a GameChooseImageHandle, so cancel, failure
        // and success from the game go back to that callback.
        host.setBackListener(new GameHostListener.ChooseImageListener() {
            @Override
            public void handleQuery(GameHostListener.ChooseImageCallback callback, Bundle bundle) {
                // The Bundle query needs the V2 listener; with a plain listener the host callback
                // gets failure immediately instead of no answer.
                if (!(listener instanceof GameChooseImageListenerV2)) {
                    callback.failure();
                    return;
                }
                ((GameChooseImageListenerV2) listener).onChooseImage(new GameChooseImageHandle() {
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
            public void handleBackQuery(GameHostListener.ChooseImageCallback callback, int code) {
                // This query works with any listener and passes the int code in place of a Bundle.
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
        // Each execute call creates a new handle bound to that call's host callback.
        host.addResultHandler(new GameHostListener.CustomCommandListener() {
            @Override
            public void execute(GameHostListener.CustomCommandCallback callback, Bundle inputBundle) {
                // Each pushResult overload forwards to the host overload for the same type, so a
                // value's type, array or scalar, is kept on the way back.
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
        // Registered with the host through setPermissionStateListener.
        host.setPermissionStateListener(new GameHostListener.PermissionResultListener() {
            @Override
            public void onStatusResult(GameHostListener.PermissionStateHandler handler,
                Map<GameHostListener.PermissionType, Boolean> permissionResult) {
                listener.onSettingDialogOpen(null, null);
            }

            @Override
            public void onPermissionChanged(GameHostListener.PermissionType permissionType, boolean dialogShown) {
                listener.onPermissionChanged(null, false);
            }
        });
    }

    @Override
    public void setGamePerformanceDataListener(GamePerformanceDataListener listener) {
        if (host == null) {
            return;
        }
        // FPS values from the host reach the game listener unchanged.
        host.setFpsListener(new GameHostListener.FpsListener() {
            @Override
            public void onFpsUpdate(int performance) {
                listener.onFpsUpdate(performance);
            }
        });
    }

    @Override
    public void setGamePermissionListener(GameHandleInternal.CorePermissionListener listener) {
        if (host == null) {
            return;
        }
        // A single permission request is passed to the game listener with a wrapped callback, so
        // its int result returns to the host's callback.
        host.setEventListener(new PermissionApi.PermissionManager() {
            @Override
            public void requestPermission(String permission, String permissionReason,
               PermissionApi.PermissionManager.SinglePermissionListener callback) throws IllegalStateException {
                listener.getSinglePermission(permission, permissionReason,
                    new GameHandleInternal.CorePermissionListener.GetSinglePermissionListener() {
                        @Override
                        public void onGetSinglePermissionListener(int result) {
                            callback.onGetSinglePermissionListener(result);
                        }
                    });
            }

            @Override
            public Map<String, Boolean> getAllPermission(String permissionList) {
               // The listener's map is returned to the host as it is.
               return listener.getAllPermission(permissionList);
            }
        });
    }

    @Override
    public void setGameUserInfoListener(GameUserInfoListener listener) {
        if (host == null) {
            return;
        }
        // Player ids from the host are passed to the game listener unchanged.
        host.registerPlayerIdListener(new GameHostListener.PlayerIdListener() {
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
        // The host's index and list are passed through, and the handle routes cancel, failure and
        // success back to the host callback.
        host.setPermissionListListener(new GameHostListener.PreviewImageListener() {
            @Override
            public void onListResult(GameHostListener.PreviewImageCallback callback, int index, ArrayList<String> list) {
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
        // The environment array is handed to the host unchanged.
        host.setUserEnv(env);
    }

    @Override
    public void updateAppEnv(Bundle diff) {
        if (host == null) {
            return;
        }
        // The diff Bundle is handed to the host unchanged.
        host.updateAppEnv(diff);
    }
    @Override
    public String getAppID() {
        // Returns null when no host is set, unlike the version getters below, which return empty
        // strings.
        if (host == null) {
            return null;
        }
        return host.getAppID();
    }

    /**
     * The members below have no counterpart on the host listener behind this adapter: setters log
     * and drop the listener, getters answer that nothing is there.
     */
    private static void logUnsupported(String member) {
        // Logs under a literal tag that matches the class name.
        FastLogUtils.w("GameHandleAdapter", member + " is not supported by this game handle");
    }

    @Override
    public void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener) {
        logUnsupported("setGameQueryPermissionDialogListener");
    }

    @Override
    public void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener) {
        logUnsupported("setGameOpenSysPermTipDialogListener");
    }

    @Override
    public void setGameLoginListener(GameLoginListener listener) {
        logUnsupported("setGameLoginListener");
    }

    @Override
    public void setGameLoadSubpackageListener(GameLoadSubpackageListener listener) {
        logUnsupported("setGameLoadSubpackageListener");
    }

    @Override
    public View getGameView() {
        logUnsupported("getGameView");
        return null;
    }

    @Override
    public String getVersionInfo() {
        logUnsupported("getVersionInfo");
        return "";
    }

    @Override
    public String getVersionDesc() {
        logUnsupported("getVersionDesc");
        return "";
    }
}
