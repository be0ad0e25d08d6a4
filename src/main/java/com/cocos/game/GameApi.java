/*
 * Declares what a game host exposes to a running game: channel, app and version info, login and
 * player id, authorization, user info, permissions, sharing, file download, and lifecycle
 * forwarding. Asynchronous results never come back as return values. Each such method takes one of
 * the nested callback interfaces as its argument. Several callbacks hand the receiver a further
 * callback, such as LoginCallback.onLogin passing a UserInfoCallback2, and the outcome is reported
 * through that one. The string constants are Bundle keys and the int constants are fixed codes, so
 * callers must use these exact values.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface GameApi {
    /**
     * Three distinct ints, 0, 1 and 2, so a single int can hold exactly one of them.
     */
    static final int AUTH_NONE = 0;
    static final int AUTH_GRANTED = 1;
    static final int AUTH_DENIED = 2;

    /**
     * These keys share the rt_game_ prefix used alongside the rt_ keys in StorageAndRunConfig.
     */
    static final String PLUGIN_PATH = "rt_game_plugin_path";
    static final String PLUGIN_VALUE = "rt_game_plugin_value";
    /**
     * UserInfoHandler.setUserInfo reads these USER_INFO_* keys. It reads each as a string except
     * USER_INFO_GENDER, which it reads as an int that defaults to 0.
     */
    static final String USER_INFO_USER_ID = "rt_game_userinfo_user_id";
    static final String USER_INFO_AVATAR_URL = "rt_game_userinfo_avatar_url";
    static final String USER_INFO_NICK_NAME = "rt_game_userinfo_nick_name";
    static final String USER_INFO_CITY = "rt_game_userinfo_city";
    static final String USER_INFO_COUNTRY = "rt_game_userinfo_country";
    static final String USER_INFO_PROVINCE = "rt_game_userinfo_province";
    static final String USER_INFO_GENDER = "rt_game_userinfo_gender";
    /**
     * The codes run consecutively from 65001 to 65004, so each is distinct and an onActivityResult
     * handler can tell them apart.
     */
    static final int REQUEST_CODE_AUTH = 65001;
    static final int REQUEST_CODE_LOGIN = 65002;
    static final int REQUEST_CODE_SHARE = 65003;
    static final int REQUEST_CODE_USER_INFO = 65004;

    void setBackCallback(ResultCodeCallback backCallback);
    /**
     * Takes StorageAndRunConfig.ConfirmCallback, whose onConfirm reports two booleans, so this
     * interface depends on that one.
     */
    void queryNeedBack(StorageAndRunConfig.ConfirmCallback confirmCallback);
    void setOrientation(int orientation);
    String getChannel();
    void setErrorCallback(ErrorCallback errorCallback);
    View getView();
    String getAppID();
    void login(LoginCallback loginCallback);
    void setPlayerId(String id);
    void authorize(String authType, String scope, boolean error);
    void requestUserInfo(TripleStringCallback tripleStringCallback);
    void requestAuthStatus(IntCallback intCallback);
    void requestPermissions(String[] permissions);
    void requestPermission(PermissionRequestCallback permissionRequestCallback);
    void shareWithCallback(ShareCallback callback);
    void showShareDialog(String dialog, String error, boolean title, String message);
    void share(String title, String message, String content);
    void shareDetail(DetailedCallback callback);
    String getVersionInfo();
    void requestPermissionMap(PermissionMapCallback permssionMapCallback);
    void requestPermissionList(PermissionListCallback permssionListCallback);
    void checkPermissions(PermissionCheckCallback permssionCheckCallback);
    void downloadFile(TaskCallback taskCallback);
    void setBundleCallback(BundleCallback bundleCallback);
    /**
     * From here down the methods match the Activity result, lifecycle, permission and focus
     * callbacks by name and parameters, so a hosting Activity can forward each of its own calls
     * unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onStop();
    void onResume();
    void onPause();
    void onRestart();
    void onDestroy();
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * There are six permission kinds. The permission callbacks use them as keys, for example in
     * the Map<Permission, Boolean> given to PermissionMapCallback.onResultMap.
     */
    enum Permission {
        LOCATION,
        RECORD,
        USER_INFO,
        WRITE_PHOTOS_ALBUM,
        CAMERA,
        NEARBY
    }

    interface AuthCallback {
        void success();

        void onFailure();

        void cancel();
    }

    /**
     * onTask receives the url together with a ProgressCallback for reporting messages, progress
     * counts and completion of that task.
     */
    interface TaskCallback{
        void onTask(ProgressCallback callback, String url);
    }

    /**
     * Has one method per value type, so a result of any supported kind is delivered without
     * boxing. BundleCallback.onResult supplies an instance of this.
     */
    interface ValueCallback {
        void success();

        void onBytes(@NonNull byte[] values);

        void onString(@NonNull String values);

        void onStringArray(@NonNull String[] values);

        void onIntArray(@NonNull int[] values);

        void onLong(long value);

        void onDouble(double value);

        void onDoubleArray(@NonNull double[] values);

        void onBoolean(boolean value);

        void onText(@NonNull String values);
        void onNull();

        void onFloatArray(@NonNull float[] values);

        void onShortArray(@NonNull short[] values);

        void onBooleanArray(@NonNull boolean[] values);
    }

    interface ErrorCallback {
        void onError(int type, String message);
    }

    interface PermissionResultCallback {
        void onResult(@NonNull Permission type, boolean result);

        void onCleared(@NonNull Permission type, boolean result);
    }

    interface FinishCallback {
        void onChanged(Permission type, boolean result);

        void finish();
    }

    interface LoginCallback {
        /**
         * onLogin hands over a UserInfoCallback2, which UserInfoHandler implements, to report the
         * user's details and then success, cancel or failure.
         */
        void onLogin(UserInfoCallback2 callback2, String params);

        void onGetPlayerId(String id);
    }

    interface PermissionListCallback {
        void onPermissions(GameApi.AuthCallback callback, int code, ArrayList<String> permissions);
    }

    interface PermissionMapCallback {
        void onResultMap(FinishCallback callback, Map<Permission, Boolean> permissions);
        void onPermission(Permission name, boolean result);
    }

    interface PermissionCheckCallback {
        void onCheck(PermissionResultCallback callback, Permission name);
    }

    interface PermissionRequestCallback {
        void onRequest(PermissionResultCallback permissionCallback, Permission key);
    }

    interface TripleStringCallback {
        void onResult(String key, String value, String params);
    }

    interface ProgressCallback {
        void onMessage(String message);

        void success();
        void onProgress(long code, long params);
    }

    interface ResultCodeCallback {
        void onResultCode(ListResultCallback listCallback, int resultCode);
    }

    interface IntCallback {
        void onInt(int auth);
    }

    interface ShareCallback {
        void onShareResult(String channel, String title, boolean message, String params);

        void onAuthorizeResult(String params, String channel, boolean message);

    }

    /**
     * Extends ResultCodeCallback, so an implementation must also provide onResultCode. Both
     * methods receive a ListResultCallback.
     */
    interface DetailedCallback extends ResultCodeCallback {
        void onDetailedResult(ListResultCallback callback, @NonNull Bundle bundle);
    }

    interface BundleCallback {
        void onResult(ValueCallback callback, Bundle bundle);
    }

    interface ListResultCallback {
        void onList(ArrayList<HashMap<String, String>> list);

        void onFailure();

        void cancel();
    }

    /**
     * setUserInfo must come before success, because UserInfoHandler only reports user info on
     * success when an earlier call stored a user id.
     */
    interface UserInfoCallback2 {

        void setUserInfo(@NonNull Bundle info);
        void cancel();
        void onFailure();
        void success();
    }
}
