/*
 * Declares the runtime entry point that starts a game and exchanges data with it. startGame
 * launches a game from a path inside an Activity and reports through ViewCallback, whose onView
 * delivers the game View together with its GameApi. loadSubpackage loads a named subpackage with
 * success or failure via ResultCallback. queryData answers a key with a string array, and
 * setPairCallback registers a key/value listener. The string constants are Bundle keys for storage
 * paths, game package data, debug and run options and file checks, and the RESULT_* ints are -1, 0
 * and 1. DataCallback hands over a StorageAndRunConfig instance or a Throwable.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public interface StorageAndRunConfig {
    /**
     * All these keys start with rt_ except JS_CONSOLE_LOG_LEVEL, which starts with an underscore,
     * so the strings must be used exactly as written.
     */
    static final String STORAGE_PATH_LOCAL = "rt_storage_path_local";
    static final String STORAGE_PATH_CACHE = "rt_storage_path_cache";
    static final String STORAGE_PATH_APP = "rt_storage_path_app";
    static final String GAME_PACKAGE_APP_ID = "rt_game_package_app_id";
    static final String GAME_PACKAGE_EXTEND_DATA = "rt_game_package_extend_data";
    static final String STORAGE_PATH_USER = "rt_storage_path_user";
    static final String GAME_PACKAGE_SUBPACKAGE_ROOT = "rt_game_package_subpackage_root";
    static final String RUN_DEBUG_ENABLE_DEBUGGER = "rt_run_debug_enable_debugger";
    static final String RUN_DEBUG_SKIPPED_FRAME_WARNING_LIMIT = "rt_run_debug_skipped_frame_warning_limit";
    static final String RUN_DEBUG_SHOW_DEBUG_VIEW = "rt_run_debug_show_debug_view";
    static final String RUN_DEBUG_SHOW_GAME_LOADING_TIME_LOG = "rt_run_debug_show_game_loading_time_log";
    static final String RUN_OPT_APP_LAUNCH_OPTIONS = "rt_run_opt_app_launch_options";
    static final String RUN_OPT_CORE_VERSION = "rt_run_opt_core_version";
    static final String RUN_OPT_CORE_VERSION_DESC = "rt_run_opt_core_version_desc";
    static final String RUN_OPT_CORE_SECRET_KEY = "rt_run_opt_core_secret_key";
    static final String RUN_OPT_EXTEND = "rt_run_opt_extend";
    static final String RUN_OPT_VERSION = "rt_run_opt_version";
    static final String RUN_OPT_SCREEN_MODE = "rt_run_opt_screen_mode";
    static final String RUN_OPT_DEFAULT_CERT_PATH = "rt_run_opt_default_cert_path";
    static final String GAME_ITEM_APP_ID = "rt_game_item_app_id";
    static final String GAME_ITEM_EXTEND = "rt_game_item_extend";
    static final String CHECK_FILE_EXTENSION_NAME_ARRAY = "rt_check_file_extension_name_array";
    static final String CHECK_FILE_KEEP_TIME = "rt_check_file_keep_time";
    static final String JS_CONSOLE_LOG_LEVEL = "_rt_js_console_log_level";
    /**
     * RESULT_NONE is -1, which keeps it apart from the 0 and 1 of success and failure.
     */
    static final int RESULT_NONE = -1;
    static final int RESULT_SUCCESS = 0;
    static final int RESULT_FAILURE = 1;

    void setPairCallback(PairCallback callback);

    void queryData(String key, ListCallback callback);

    void startGame(@NonNull Activity activity, @NonNull String path, Bundle params, @NonNull ViewCallback callback);

    void loadSubpackage(@NonNull String name, @NonNull ResultCallback callback);

    /**
     * done takes no callback, so nothing reports when it completes.
     */
    void done();

    interface PairCallback {
        void onPair(String key, String value);
    }

    interface ListCallback {
        void onList(String[] values);
    }

    interface ViewCallback {
        void onView(View view, GameApi api);

        void onFailure(Throwable throwable);

        void onSuccess();
    }

    interface ResultCallback {
        void onFailure(Throwable throwable);

        void onSuccess();
    }

    interface ConfirmCallback {
        void onConfirm(boolean param, boolean result);
    }

    /**
     * Either onData supplies a StorageAndRunConfig instance, or onFailure carries the Throwable.
     */
    interface DataCallback {
        void onData(StorageAndRunConfig param);
        void onFailure(Throwable throwable);
    }
}
