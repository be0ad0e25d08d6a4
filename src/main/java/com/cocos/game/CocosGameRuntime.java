/*
 * Entry point of the game runtime, through which the host starts, exits and finishes games. Its
 * string constants are the keys of the option Bundle passed to runGame, grouped as debug, run,
 * storage, file-check, log-level, extend, package and item options. Results arrive through the
 * nested listener interfaces, and a successful run delivers a CocosGameHandle for driving the
 * game.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public interface CocosGameRuntime {

    // Run debug
    String KEY_RUN_DEBUG_ENABLE_DEBUGGER = "rt_run_debug_enable_debugger";
    /**
     * Debug keys, each with the rt_run_debug_ prefix.
     */
    String KEY_RUN_DEBUG_SHOW_DEBUG_VIEW = "rt_run_debug_show_debug_view";
    String KEY_RUN_DEBUG_SHOW_GAME_LOADING_TIME_LOG = "rt_run_debug_show_game_loading_time_log";
    String KEY_RUN_DEBUG_SKIPPED_FRAME_WARNING_LIMIT = "rt_run_debug_skipped_frame_warning_limit";

    // Run options
    String KEY_RUN_OPT_CORE_VERSION = "rt_run_opt_core_version";
    /**
     * Run option keys, including core version, screen mode, launch options and certificate path.
     */
    String KEY_RUN_OPT_VERSION = "rt_run_opt_version";
    String KEY_RUN_OPT_SCREEN_MODE = "rt_run_opt_screen_mode";
    String KEY_RUN_OPT_APP_LAUNCH_OPTIONS = "rt_run_opt_app_launch_options";
    String KEY_RUN_OPT_CORE_VERSION_DESC = "rt_run_opt_core_version_desc";
    String KEY_RUN_OPT_CORE_SECRET_KEY = "rt_run_opt_core_secret_key";
    String KEY_RUN_OPT_DEFAULT_CERT_PATH = "rt_run_opt_default_cert_path";

    // Storage path options
    String KEY_STORAGE_PATH_CACHE = "rt_storage_path_cache";
    /**
     * Directory keys for cache, app, user and local storage.
     */
    String KEY_STORAGE_PATH_APP = "rt_storage_path_app";
    String KEY_STORAGE_PATH_USER = "rt_storage_path_user";
    String KEY_STORAGE_PATH_LOCAL = "rt_storage_path_local";

    // Check file options
    String KEY_CHECK_FILE_KEEP_TIME = "rt_check_file_keep_time";
    /**
     * Keep time and extension list for file checks.
     */
    String KEY_CHECK_FILE_EXTENSION_NAME_ARRAY = "rt_check_file_extension_name_array";

    // JS console log level
    String KEY_RUN_JS_CONSOLE_LOG_LEVEL = "_rt_js_console_log_level";

    // Extend option
    String KEY_RUN_OPT_EXTEND_DATA = "rt_run_opt_extend";

    // Game package options
    String KEY_GAME_PACKAGE_APP_ID = "rt_game_package_app_id";
    /**
     * Package keys identify the app and the root path of a subpackage.
     */
    String KEY_GAME_PACKAGE_SUBPACKAGE_ROOT = "rt_game_package_subpackage_root";
    String KEY_GAME_PACKAGE_EXTEND_DATA = "rt_game_package_extend_data";

    // Game item options
    String KEY_GAME_ITEM_APP_ID = "rt_game_item_app_id";
    String KEY_GAME_ITEM_EXTEND = "rt_game_item_extend";

    interface UserEnvListener {
        void onUserEnv(String[] userEnv);
    }
    /**
     * onSuccess delivers the runtime instance to use.
     */
    interface RuntimeInitializeListener {
        void onSuccess(CocosGameRuntime runtime);
        void onFailure(Throwable throwable);
    }

    interface GameRunListener {
        /**
         * Supplies the game's View together with the handle that controls it.
         */
        void onGameCreated(View gameView, CocosGameHandle gameHandle);

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface GameExitListener {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface GameQueryExitListener {
        /**
         * Receives a title and content text for an exit query.
         */
        void onQueryExit(String title, String content);
    }

    /**
     * needBack is true when the game takes the back key; stopSdk when the host should stop the game.
     */
    interface IQueryNeedBackResult {
        void onResult(boolean needBack, boolean stopSdk);
    }

    /**
     * 运行游戏
     *
     * @param activity 当前活动
     * @param gameId   游戏ID
     * @param params   游戏启动参数
     * @param listener 游戏运行回调
     */
    void runGame(@NonNull Activity activity,
                 @NonNull String gameId,
                 Bundle params,
                 @NonNull GameRunListener listener);

    /**
     * The UserEnvListener is called back with a String[] of user environment values.
     */
    void onGetPlayerId(String playedId, UserEnvListener userEnvListener);

    /**
     * scene names the exit context, and the result is reported through listener.
     */
    void exitGame(@NonNull String scene, @NonNull GameExitListener listener);

    void done();

    /**
     * Registers the listener that receives exit queries.
     */
    void setGameQueryExitListener(GameQueryExitListener listener);

    /**
     * Activity the game's windows and dialogs attach to.
     */
    void setHostActivity(Activity activity);
}
