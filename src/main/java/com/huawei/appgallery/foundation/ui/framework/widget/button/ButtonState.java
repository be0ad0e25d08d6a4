package com.huawei.appgallery.foundation.ui.framework.widget.button;

/**
 * States a download button can show. The comments give each state's on-screen meaning, and
 * ButtonModel starts in DOWNLOAD_APP until a state is set.
 */
public enum ButtonState {
    APP_INVALIED, // 不可用

    DOWNLOAD_APP, // 下载
    STOPED_APP,
    OPEN_APP, // 打开
    INSTALL_APP, // 安装

    PRE_DOWNLAD_APP, // 预下载
    INSTALLING_APP, // 安装中

    UPGRADE_APP, // 更新
    SMART_UPGRADE_APP, // 智能更新


    PAUSE_DOWNLOAD_APP, // 暂停
    RESUME_DONWLOAD_APP, // 继续
    WAIT_DOWNLOAD_APP, // 等待下载
    MEGER_DIFF_APP, // 差量更新合并中
    WAIT_INSTALL_APP, // 等待安装
    RESERVE_DOWNLOAD_APP, //预约下载

    WAIT_UNINSTALL_APP, // 等待卸载
    UNINSTALLING_APP, // 卸载中

    RESERVED_GAME, // 已预约
    UNRESERVED_GAME, // 预约游戏
    RESERVE_GAME_END,

    H5_APP, // H5应用


    GOOGLE_PLAY,
    FAST_APP,
    DEEPLINK_ORDER,
    DEPEND_GMS_APP,
    NOT_HUAWEI_VERSION, // 不兼容华为手机

    NO_APK_APP,

    // 意向
    WISH_APP_ADD,
    WISH_APP_CHECK,
    VAN_ATTEND_APP,
    VAN_ATTEND_OFF,

    // 尝玩
    TRY_PLAY_NO_PERMISSION,
    //垂类搜索
    VERTICAL_SEARCH_APP,
    PERMIT_SEARCH_APP,
    // 被动预约
    PASSIVE_RESERVED_GAME,
    PASSIVE_RESERVED_DISABLE,

    // 体验游戏
    FREE_TRIAL_APP,

}
