/*
 * Declares the contract between a host and a game runtime. runGame starts a game inside an
 * Activity from an app package path and a Bundle whose keys are the APP_PARAM_ string constants,
 * and exitGame stops it. Each reports its outcome through CoreRunListener or CoreExitListener.
 * Permission state goes through CorePermissionListener, addressed by appId and by the PERMISSION_
 * name strings. A single-permission query answers with one of the int PERMISSION_ states.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Map;

public interface GameHandleInternal {
    interface CorePermissionListener {
        interface GetSinglePermissionListener {
            /**
             * result is one of PERMISSION_DEFAULT (0), PERMISSION_GRANTED (1) or PERMISSION_DENIED
             * (2) declared in the outer interface.
             */
            void onGetSinglePermissionListener(int result);
        }

        /**
         * Maps each permission name, such as the PERMISSION_ string constants, to whether it is
         * granted for this appId.
         */
        Map<String, Boolean> getAllPermission(String appId);

        /**
         * 获取单个权限状态
         *
         * @param appId                            应用Id
         * @param permission                       需要询问的权限
         * @param getSinglePermissionListener 获取权限结果的回调
         */
        void getSinglePermission(String appId, String permission, GetSinglePermissionListener getSinglePermissionListener) throws IllegalStateException;

        /**
         * granted and denied are separate name arrays, so one call can grant some permissions and
         * deny others for the same appId.
         */
        void updatePermission(String appId, String[] granted, String[] denied);
    }

    void setOnGameQueryExitListener(OnGameQueryExitListener listener);

    void done();

    /**
     * 开始运行游戏
     *
     * @param activity activity
     * @param appPath  App包路径
     * @param params   App 运行时需要的参数信息，键如{@link GameHandleInternal#APP_PARAM_LOCAL_STORAGE_PATH}等常量
     * @param listener 运行监听器
     */
    void runGame(@NonNull Activity activity, @NonNull String appPath, @NonNull Bundle params, @NonNull CoreRunListener listener);

    /**
     * 结束游戏
     *
     * @param appPath  App包路径
     * @param listener 结束监听器
     */
    void exitGame(@NonNull String appPath, @NonNull CoreExitListener listener);

    /**
     * App运行核心SO库所在目录的路径。
     */
    String APP_PARAM_CORE_SO_DIR_PATH = "_rt_core_so_dir_path";

    /**
     * 核心包路径。
     */
    String APP_PARAM_FILE_CORE_PACKAGE_PATH = "_rt_file_core_package_path";

    /**
     * App包路径。
     */
    String APP_PARAM_FILE_APP_PACKAGE_PATH = "_rt_file_app_package_path";

    /**
     * App详情文件路径。
     */
    String APP_PARAM_FILE_APP_DETAIL_PATH = "_rt_file_app_detail_path";

    /**
     * 用户临时文件路径。
     */
    String APP_PARAM_FILE_USER_TEMP_PATH = "_rt_file_user_temp_path";

    /**
     * 用户数据路径。
     */
    String APP_PARAM_FILE_USER_DATA_PATH = "_rt_file_user_data_path";

    /**
     * 本地存储路径。
     */
    String APP_PARAM_LOCAL_STORAGE_PATH = "_rt_local_storage_path";

    /**
     * 游戏加载开始时间。
     */
    String APP_PARAM_GAME_LOADING_START_TIME = "_rt_game_loading_start_time";

    interface OnGameQueryExitListener {
        /**
         * userContent is passed through as a plain string; this interface puts no format on it.
         */
        void onCoreQueryExit(String userContent);
    }

    /**
     * App运行阶段回调接口
     */
    interface CoreRunListener {
        void onSuccess();

        /**
         * Carries the Throwable that ended the run, as the failure counterpart to onSuccess.
         */
        void onFailure(Throwable cause);

        /**
         * 将游戏的view传入SDK
         *
         * @param gameView 游戏view
         */
        void onGameViewCreated(RelativeLayout gameView);
    }

    /**
     * App结束阶段回调接口
     */
    interface CoreExitListener {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    /**
     * 获取权限时的状态。调用
     * {@link CorePermissionListener#getSinglePermission(String appId, String, GetSinglePermissionListener)}
     * 时，可通过Callback中参数判断权限状态。
     */
    int PERMISSION_DEFAULT = 0;
    /**
     * Together with PERMISSION_DEFAULT these ints are the full set of states the doc above names
     * for the GetSinglePermissionListener result.
     */
    int PERMISSION_GRANTED = 1;
    int PERMISSION_DENIED = 2;

    /**
     * 授权地址位置
     */
    String PERMISSION_LOCATION = "location";

    /**
     * 授权录音权限
     */
    String PERMISSION_RECORD = "record";

    /**
     * 授权拍摄权限
     */
    String PERMISSION_CAMERA = "camera";

    /**
     * 授权保存相册写权限
     */
    String PERMISSION_WRITE_PHOTOS_ALBUM = "writePhotosAlbum";

    /**
     * 授权获得用户信息
     */
    String PERMISSION_USERINFO = "userInfo";

}
