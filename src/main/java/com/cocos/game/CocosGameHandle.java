/*
 * Declares the contract between the host app and one running game. The host forwards Activity
 * lifecycle events, window focus changes and activity or permission results into the game. It
 * installs listeners for the game's requests: permission dialogs, settings, login, user info,
 * image preview and choice, subpackage loading, custom commands and FPS reports. Each request
 * hands the listener a handle object, and the host answers the game through that handle.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface CocosGameHandle {
    /**
     * Permission kinds that the dialog and setting callbacks identify.
     */
    enum Permission {
        LOCATION,
        RECORD,
        USER_INFO,
        WRITE_PHOTOS_ALBUM,
        CAMERA
    }

    /**
     * Four distinct request codes, 65001 to 65004, one for each query or settings flow.
     */
    int QUERY_PERMISSION_REQUEST_CODE = 65001;
    int QUERY_PERMISSION_SETTING_REQUEST_CODE = 65002;
    int OPEN_SETTING_REQUEST_CODE = 65003;
    int OPEN_SETTING_SETTING_REQUEST_CODE = 65004;

    /**
     * Key names share the rt_game_userinfo_ prefix.
     */
    String KEY_GAME_USERINFO_COUNTRY = "rt_game_userinfo_country";
    String KEY_GAME_USERINFO_PROVINCE = "rt_game_userinfo_province";
    String KEY_GAME_USERINFO_CITY = "rt_game_userinfo_city";
    String KEY_GAME_USERINFO_AVATAR_URL = "rt_game_userinfo_avatar_url";
    String KEY_GAME_USERINFO_GENDER = "rt_game_userinfo_gender";
    String KEY_GAME_USERINFO_NICK_NAME = "rt_game_userinfo_nick_name";
    String KEY_GAME_USERINFO_USER_ID = "rt_game_userinfo_user_id";

    /**
     * Integer gender codes 0, 1 and 2.
     */
    int GAME_USERINFO_GENDER_UNKNOWN = 0;
    int GAME_USERINFO_GENDER_MALE = 1;
    int GAME_USERINFO_GENDER_FEMALE = 2;

    /**
     * Passed to onSettingDialogOpen so the host can report each toggled permission and then end
     * the settings flow with finish.
     */
    interface GameAuthoritySettingHandle {
        // Change a permission
        void changePermission(Permission permission, boolean allow);

        // Finished
        void finish();
    }

    interface GameQueryPermissionDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    /**
     * Separates the answer to the game-level permission from the answer to the Android system
     * permission for the same Permission value.
     */
    interface GameAuthDialogHandle {
        void handleGamePermission(@NonNull Permission permission, boolean allow);

        void handleSystemPermission(@NonNull Permission permission, boolean allow);
    }

    interface GameOpenSettingDialogListener {
        /**
         * permissionMap gives the current allow state for each permission shown in the dialog.
         */
        void onSettingDialogOpen(GameAuthoritySettingHandle handle, Map<Permission, Boolean> permissionMap);

        void onPermissionChanged(Permission permission, boolean allow);
    }

    interface GameOpenSysPermTipDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    interface GameLoginListener {
        void onGameLoginComplete(int resultCode, String result);
    }

    /**
     * setUserInfo carries a Bundle of user data, while failure, cancel and success are the
     * possible outcomes.
     */
    interface GameUserInfoHandle {
        void setUserInfo(@NonNull Bundle params);

        void failure();

        void cancel();

        void success();
    }

    interface GameUserInfoListener {
        /**
         * The host receives a handle and a tip string, and answers through the handle.
         */
        void queryUserInfo(GameUserInfoHandle handle, String tip);

        void onGetPlayerId(String playerId);
    }

    interface GamePreviewImageHandle {
        void success();

        void failure();

        void cancel();
    }

    interface GamePreviewImageListener {
        /**
         * indexSelect is the position within imageList of the image to show first.
         */
        void onPreviewImage(GamePreviewImageHandle handle, int indexSelect, ArrayList<String> imageList);
    }

    interface GameChooseImageHandle {
        /**
         * On success, each chosen file is described by a map of string fields.
         */
        void success(ArrayList<HashMap<String, String>> tempFiles);

        void failure();

        void cancel();
    }

    interface GameChooseImageListener {
        void onChooseImage(GameChooseImageHandle handle, int count);
    }

    /**
     * Adds an overload that takes a Bundle of options, so implementers provide both onChooseImage
     * forms.
     */
    interface GameChooseImageListenerV2 extends GameChooseImageListener {
        void onChooseImage(GameChooseImageHandle handle, @NonNull Bundle options);
    }

    interface GameLoadSubpackageHandle {
        void success();

        void failure(String reason);

        /**
         * Reports progress as byte counts, total and downloaded, before success or failure.
         */
        void progress(long total, long downloaded);
    }

    interface GameLoadSubpackageListener {
        void onLoadSubpackage(GameLoadSubpackageHandle handle, String root);
    }

    interface GameCustomCommandHandle {
        /**
         * The overloads let a command return a long, double, boolean, String or an array of these
         * kinds; pushResultNull returns null, and failure carries an error message.
         */
        void pushResult(@NonNull long v);

        void pushResult(@NonNull double v);

        void pushResult(@NonNull boolean v);

        void pushResult(@NonNull String v);

        void pushResult(@NonNull int[] v);

        void pushResult(@NonNull float[] v);

        void pushResult(@NonNull double[] v);

        void pushResult(@NonNull short[] v);

        void pushResult(@NonNull byte[] v);

        void pushResult(@NonNull boolean[] v);

        void pushResult(@NonNull String[] v);

        void pushResultNull();

        void failure(@NonNull String errMsg);

        void success();
    }

    interface GameCustomCommandListener {
        /**
         * commandData is a Bundle holding the command's input.
         */
        void onCallCustomCommand(GameCustomCommandHandle handle, Bundle commandData);
    }

    interface GamePerformanceDataListener {
        /**
         * fps is passed as an integer frames-per-second value.
         */
        void onFpsUpdate(int fps);
    }

    void setGamePerformanceDataListener(GamePerformanceDataListener gamePerformanceDataListener);

    /**
     * Asks the game whether it handles the back key itself; the answer comes through result.
     */
    void queryNeedBack(CocosGameRuntime.IQueryNeedBackResult result);

    void onStart();

    void onRestart();

    /**
     * Applies changed run options (the same keys as runGame's Bundle) to the running game.
     */
    void updateAppEnv(Bundle appEnv);

    /**
     * The listener type is declared on GameHandleInternal.
     */
    void setGamePermissionListener(GameHandleInternal.CorePermissionListener corePermissionListener);

    void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener gameQueryPermissionDialogListener);

    void setGameOpenSettingDialogListener(GameOpenSettingDialogListener gameOpenSettingDialogListener);

    void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener gameOpenSysPermTipDialogListener);

    void setGameUserInfoListener(GameUserInfoListener gameUserInfoListener);

    void setGameLoginListener(GameLoginListener gameLoginListener);

    void setPreviewImageListener(GamePreviewImageListener gamePreviewImageListener);

    void setChooseImageListener(GameChooseImageListener gameChooseImageListener);

    void setGameLoadSubpackageListener(GameLoadSubpackageListener gameLoadSubpackageListener);

    void setCustomCommandListener(GameCustomCommandListener gameCustomCommandListener);

    /**
     * Returns the View that hosts the game's rendering.
     */
    View getGameView();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * Activity results to forward here include those carrying the request codes above.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * Takes a String[], the same type that UserEnvListener receives.
     */
    void setUserEnv(String[] userEnv);

    String getAppID();

    String getVersionInfo();

    /**
     * Version strings paired with getAppID for identifying the running game.
     */
    String getVersionDesc();
}
