/*
 * Declares the contract a game host implements. It registers listeners for the player id, custom
 * commands, image preview, permission state, frame rate and back handling. It also forwards the
 * Android activity lifecycle and permission results, and exposes the app id and environment. The
 * nested interfaces define the listener and callback shapes those methods accept. Callers pass a
 * listener and later receive results through the callback objects handed to it.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface GameHostListener {
    void registerPlayerIdListener(GameHostListener.PlayerIdListener listener);

    void addResultHandler(GameHostListener.CustomCommandListener listener);

    /**
     * Takes a PreviewImageListener, whose onListResult receives a callback, an index and the list
     * of image URLs.
     */
    void setPermissionListListener(GameHostListener.PreviewImageListener listener);

    void setEventListener(PermissionApi.PermissionManager listener);

    String getAppID();

    void setPermissionStateListener(GameHostListener.PermissionResultListener listener);

    void setFpsListener(GameHostListener.FpsListener listener);

    void setBackListener(BackListener listener);

    /**
     * These methods match the Activity callbacks of the same names and take the same arguments.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onPause();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);

    void queryNeedBack(AuthApi.ResultCallback2 callback);

    void setUserEnv(String[] userEnv);

    void updateAppEnv(Bundle appEnv);

    public interface FpsListener {
        void onFpsUpdate(int fps);
    }

    /**
     * Declares no methods; it is passed as an opaque handle to onStatusResult.
     */
    public interface PermissionStateHandler {
    }

    public interface PermissionResultListener {
        /**
         * Receives several permission states at once as a map from type to granted flag, while
         * onPermissionChanged reports one change at a time.
         */
        void onStatusResult(PermissionStateHandler handler, Map<PermissionType, Boolean> states);

        void onPermissionChanged(PermissionType type, boolean granted);
    }

    public interface PermissionRequestListener {
        void request(PermissionActionListener listener, PermissionType type);
    }

    public interface PermissionActionListener {
    }

    public static enum PermissionType {
        LOCATION,
        RECORD,
        USER_INFO,
        WRITE_PHOTOS_ALBUM,
        CAMERA
    }

    public interface PlayerIdListener {
        void onGetPlayerId(String playerId);
    }

    /**
     * Success, failure and cancellation are separate calls that carry no payload.
     */
    public interface PreviewImageCallback {
        void success();

        void failure();

        void cancel();
    }

    public interface PreviewImageListener {
        void onListResult(PreviewImageCallback callback, int index, ArrayList<String> urls);
    }

    public interface ChooseImageCallback {
        void success(ArrayList<HashMap<String, String>> images);

        void failure();

        void cancel();
    }

    /**
     * Inherits handleBackQuery, so an implementation must also answer back queries with a
     * ChooseImageCallback and a code.
     */
    public interface ChooseImageListener extends BackListener {
        void handleQuery(ChooseImageCallback callback, @NonNull Bundle params);
    }

    public interface BackListener {
        void handleBackQuery(ChooseImageCallback callback, int code);
    }

    /**
     * pushResult is overloaded for each value type, so results keep their Java type.
     * pushResultNull sends an explicit null, and failure carries a message.
     */
    public interface CustomCommandCallback {
        void success();

        void pushResult(@NonNull String value);

        void pushResult(@NonNull String[] value);

        void pushResult(@NonNull boolean value);

        void pushResult(@NonNull boolean[] value);

        void pushResult(@NonNull int[] value);

        void pushResult(@NonNull double[] value);

        void pushResult(@NonNull float[] value);

        void pushResult(@NonNull short[] value);

        void pushResult(@NonNull double value);

        void pushResult(@NonNull long value);

        void pushResult(@NonNull byte[] value);

        void pushResultNull();

        void failure(@NonNull String message);
    }

    public interface CustomCommandListener {
        /**
         * Receives its arguments in a Bundle and answers through the supplied callback.
         */
        void execute(CustomCommandCallback callback, Bundle params);
    }
}
