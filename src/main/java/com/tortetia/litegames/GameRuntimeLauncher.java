/*
 * Prepares per-game storage for the Cocos game runtime and starts a game view. initStorage fixes
 * the four base directories from the bundle or from the Context's defaults, and it must run before
 * the path builders, which read them. loadAd builds the temp, user data, default data and database
 * paths for a package and puts them into the extras Bundle. It then configures
 * Cocos2dxLocalStorage, creates a GameHandle held by two static weak references and hands it the
 * extras with a LaunchListener. authorize and init reach that handle through gameHandleRef, and
 * onValue is the string callback the handle receives in loadAd.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cocos.game.AuthApi;
import com.cocos.game.GameHandle;
import com.cocos.game.GameHostListener;
import com.cocos.game.PermissionApi;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

public final class GameRuntimeLauncher implements AuthApi, PermissionApi.StringCallback {
    /**
     * Both static references point at the GameHandle made by the latest loadAd. They are null
     * before the first call, and get() can return null once the handle is collected.
     */
    public static WeakReference<PermissionApi> gameHandleRef;

    public static WeakReference<GameHostListener> gameRef;

    public Context context;

    public File appPackageDir;

    public File userDataDir;

    public File cacheDir;

    public File localStorageDir;

    public String gameName;

    /**
     * Static, so the temp path from the latest loadAd is shared by all instances.
     */
    public static String userTempPath;

    public String pluginPath;

    public String pluginValue;

    public String appId;

    /**
     * When null, onValue ends the host instead of forwarding the value.
     */
    public AuthApi.PairCallback exitListener;

    @Override
    public void onValue(String str) {
        // Nothing happens once the game is gone.
        GameHostListener gameHostListener = gameRef.get();
        if (gameHostListener == null)
            return;
        String hostAppId = gameHostListener.getAppID();
        // With a listener, the host app ID and the received string are passed on, and any
        // exception is only logged. Without one, the host Activity is finished, or the whole
        // process is killed when the context is not an Activity.
        if (this.exitListener != null) {
            try {
                this.exitListener.onPair(hostAppId, str);
            } catch (Exception exception) {
                FastLogUtils.w("GameRuntime", "on query exit failed.", exception);
            }
        } else {
            Context context = this.context;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Example: userDataDir "/u", gameName "g1", appId "com.x" gives "/u/games/g1.com.x". When
     * gameName is empty, the result is "/u/com.x". If the canonical path fails, it is only logged
     * and the result starts with the separator. The directory is created as a side effect and the
     * result of makeDirs is ignored here.
     */
    public String getUserDataPath(String appId) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append(this.userDataDir.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e("GameRuntime", "getAbsoluteBackupDir---getCanonicalPath IOException");
        }
        stringBuffer.append(File.separator);
        if (!TextUtils.isEmpty(this.gameName)) {
            stringBuffer.append("games");
            stringBuffer.append(File.separator);
            stringBuffer.append(this.gameName);
            stringBuffer.append(".");
        }
        stringBuffer.append(appId);
        StorageUtils.Dirs.makeDirs(stringBuffer.toString());
        return stringBuffer.toString();
    }

    @Override
    public void init() {
        // Does nothing before the first loadAd or after the handle is gone.
        if (gameHandleRef == null)
            return;
        PermissionApi handleInternal = gameHandleRef.get();
        if (handleInternal != null)
            handleInternal.init();
    }

    @Override
    public void authorize(@NonNull String pkgName, @NonNull CompletionCallback completionCallback) {
        // There are two failure paths, no loadAd yet or a collected handle, and both report
        // IllegalStateException to the callback. Otherwise the callback is wrapped in ExitListener
        // and results arrive through it.
        if (gameHandleRef == null) {
            FastLogUtils.e("GameRuntime", "exitGame sGameHandleInternal is null");
            completionCallback.onFailure(new IllegalStateException("exitGame sGameHandleInternal is null"));
            return;
        }
        PermissionApi handleInternal = gameHandleRef.get();
        if (handleInternal == null) {
            completionCallback.onFailure(new IllegalStateException("no game running"));
            return;
        }
        handleInternal.requestAuthorization(pkgName, new ExitListener(completionCallback));
    }

    @Override
    public void loadAd(@NonNull Activity activity, @NonNull String pkgName, Bundle extras, @NonNull ViewLoadCallback viewLoadCallback) {
        // Stored for later fetchUserEnv calls.
        this.appId = pkgName;
        try {
            extras.putString("_rt_file_app_package_path", this.appPackageDir.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e("GameRuntime", "getAbsoluteBackupDir---getCanonicalPath IOException");
        }
        // Example: cacheDir "/c", userDataDir "/u", gameName "g1" and pkgName "com.x" give temp
        // "/c/com.x" and user data "/u/games/g1.com.x".
        userTempPath = getTempPath(pkgName);
        String userData = getUserDataPath(pkgName);
        // A directory that cannot be made ends the launch with a FileNotFoundException naming the
        // path, and no handle is created.
        if (!StorageUtils.Dirs.makeDirs(userTempPath)) {
            viewLoadCallback.onFailure(new FileNotFoundException(userTempPath));
            return;
        }
        if (!StorageUtils.Dirs.makeDirs(userData)) {
            viewLoadCallback.onFailure(new FileNotFoundException(userData));
            return;
        }
        extras.putString("_rt_file_user_temp_path", userTempPath);
        extras.putString("_rt_file_user_data_path", userData);
        // Builds "<userDataDir>/<pkgName>", "/u/com.x" in the example, which replaces userData as
        // the default data path when it can be made; otherwise the game-specific path is used.
        StringBuilder stringBuilder1 = new StringBuilder();
        try {
            stringBuilder1.append(this.userDataDir.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e("GameRuntime", "getAbsoluteBackupDir---getCanonicalPath IOException");
        }
        stringBuilder1.append(File.separator);
        stringBuilder1.append(pkgName);
        StorageUtils.Dirs.makeDirs(stringBuilder1.toString());
        String defaultDataPath = stringBuilder1.toString();
        if (StorageUtils.Dirs.makeDirs(defaultDataPath)) {
            userData = defaultDataPath;
        }
        extras.putString("_rt_file_default_data_path", userData);
        // This path comes from getDatabasePath, which includes gameName, while the default
        // database below never does.
        extras.putString("_rt_local_storage_path", getDatabasePath(pkgName));
        // Default local-storage file is "<localStorageDir>/app.<pkgName>.db". It matches
        // getDatabasePath when gameName is empty.
        StringBuilder stringBuilder2 = new StringBuilder();
        try {
            stringBuilder2.append(this.localStorageDir.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e("GameRuntime", "getAbsoluteBackupDir---getCanonicalPath IOException");
        }
        stringBuilder2.append(File.separator);
        stringBuilder2.append("app.");
        stringBuilder2.append(pkgName);
        stringBuilder2.append(".db");
        Cocos2dxLocalStorage.setDefaultDatabaseName(stringBuilder2.toString());
        Cocos2dxLocalStorage.initDefault(activity, "data");
        // Plugin values come from initStorage and are null when the bundle had none.
        extras.putString("rt_game_plugin_path", this.pluginPath);
        extras.putString("rt_game_plugin_value", this.pluginValue);
        // The new handle replaces any earlier one in both static references. This launcher becomes
        // its string callback, so onValue receives its values.
        GameHandle gameHandle = new GameHandle();
        gameHandleRef = new WeakReference<>(gameHandle);
        gameRef = new WeakReference<>(gameHandle);
        PermissionApi handleInternal = gameHandleRef.get();
        if (handleInternal == null)
            return;
        handleInternal.setCallback(this);
        // Banner results go through LaunchListener, which hands the created view and the current
        // game to the caller's callback.
        handleInternal.loadBanner(activity, pkgName, extras, new LaunchListener(viewLoadCallback));
    }

    public void initStorage(@NonNull Context context, @NonNull String gameName, Bundle bundle) throws FileNotFoundException {
        StringBuilder stringBuilder;
        this.context = context;
        this.gameName = gameName;
        this.appPackageDir = null;
        // Each of the four directories comes from its bundle key when present, else from a default
        // under the Context, and is passed to ensureDir.
        String path = bundle.getString("rt_storage_path_app");
        if (path != null) {
            this.appPackageDir = new File(path);
        } else {
            this.appPackageDir = new File(this.context.getFilesDir(), "app");
        }
        StorageUtils.Dirs.ensureDir(this.appPackageDir);
        this.userDataDir = null;
        path = bundle.getString("rt_storage_path_user");
        if (path != null) {
            this.userDataDir = new File(path);
        } else {
            this.userDataDir = new File(this.context.getFilesDir(), "user");
        }
        StorageUtils.Dirs.ensureDir(this.userDataDir);
        this.cacheDir = null;
        path = bundle.getString("rt_storage_path_cache");
        if (path != null) {
            this.cacheDir = new File(path);
        } else {
            this.cacheDir = this.context.getCacheDir();
        }
        StorageUtils.Dirs.ensureDir(this.cacheDir);
        this.localStorageDir = null;
        path = bundle.getString("rt_storage_path_local");
        if (path != null) {
            this.localStorageDir = new File(path);
        } else {
            // The default local storage directory is the parent of the databases directory, with a
            // trailing separator. Example: getDatabasePath(".") "/p/databases/." canonicalizes to
            // "/p/databases", and cutting at the last separator gives "/p/".
            path = "";
            try {
                path = context.getDatabasePath(".").getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e("GameRuntime", "getAbsoluteBackupDir---getCanonicalPath IOException");
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append(path.substring(0, path.lastIndexOf(File.separator)));
            stringBuilder.append(File.separator);
            path = stringBuilder.toString();
            this.localStorageDir = new File(path);
        }
        StorageUtils.Dirs.ensureDir(this.localStorageDir);
        // Read here and passed on by loadAd.
        this.pluginPath = bundle.getString("rt_game_plugin_path");
        this.pluginValue = bundle.getString("rt_game_plugin_value");
    }

    @Override
    public void fetchUserEnv(String gameName, UserEnvCallback userEnvCallback) {
        // Calling again with the current non-empty name returns early without calling the
        // callback. The name is updated before the null check, so a null callback still switches
        // the game.
        if (!TextUtils.isEmpty(this.gameName) && this.gameName.equals(gameName))
            return;
        this.gameName = gameName;
        if (userEnvCallback == null) {
            FastLogUtils.e("GameRuntime", "listener is null");
            return;
        }
        // Keys and values alternate in the array, and appId is the one loadAd stored. Example:
        // cacheDir "/c", userDataDir "/u", appId "com.x" and gameName "g2" give
        // {"_rt_file_user_temp_path", "/c/com.x", "_rt_file_user_data_path", "/u/games/g2.com.x"}.
        ArrayList<String> envEntries = new ArrayList();
        envEntries.add("_rt_file_user_temp_path");
        envEntries.add(getTempPath(this.appId));
        envEntries.add("_rt_file_user_data_path");
        envEntries.add(getUserDataPath(this.appId));
        // Switches Cocos2dxLocalStorage to the new game's database file, e.g.
        // "/d/games/app.g2.com.x.db", keeping its current table name.
        Cocos2dxLocalStorage.setDatabaseName(getDatabasePath(this.appId));
        Cocos2dxLocalStorage.init("", Cocos2dxLocalStorage.getTableName());
        String[] envArray = new String[envEntries.size()];
        envEntries.toArray(envArray);
        userEnvCallback.onUserEnv(envArray);
    }

    /**
     * Example: localStorageDir "/d", gameName "g1", appId "com.x" gives
     * "/d/games/app.g1.com.x.db". When gameName is empty, it gives "/d/app.com.x.db". No
     * directory is created here.
     */
    public String getDatabasePath(String appId) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append(this.localStorageDir.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e("GameRuntime", "getAbsoluteBackupDir---getCanonicalPath IOException");
        }
        stringBuffer.append(File.separator);
        if (!TextUtils.isEmpty(this.gameName)) {
            stringBuffer.append("games");
            stringBuffer.append(File.separator);
        }
        stringBuffer.append("app.");
        if (!TextUtils.isEmpty(this.gameName)) {
            stringBuffer.append(this.gameName);
            stringBuffer.append(".");
        }
        stringBuffer.append(appId);
        stringBuffer.append(".db");
        return stringBuffer.toString();
    }

    /**
     * Example: cacheDir "/c" and appId "com.x" give "/c/com.x". gameName is not used, so all games
     * of one package share this directory, which is also created here.
     */
    public String getTempPath(String appId) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append(this.cacheDir.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e("GameRuntime", "getAbsoluteBackupDir---getCanonicalPath IOException");
        }
        stringBuffer.append(File.separator);
        stringBuffer.append(appId);
        StorageUtils.Dirs.makeDirs(stringBuffer.toString());
        return stringBuffer.toString();
    }
}
