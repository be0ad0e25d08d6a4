package com.huawei.appmarket.support.common;

/**
 * 保存共享Preferenced常量类
 *
 */
public interface SharedPreferencedConstants {

    /**
     * 保存preference数据时，根据名字存时间
     */
    public static interface SaveTime {
        // 预约下载卡片显示的时间
        String INDEX_RESERVED_DOWNLOAD_CARD_SHOW_TIME = "index_reserved_download_card_show_time";

        // 预约下载卡片我知道了的标记
        String INDEX_RESERVED_DOWNLOAD_CARD_I_KNOWED_FLAG = "index_reserveddownload_card_i_knowed_flag";

        // 升级提示点击我知道了的时间
        String INDEX_UPDATE_CARD_I_KNOWED_TIME = "index_update_card_i_knowed_time";

        // 上次初始化闹钟的时间
        String LAST_SET_ALARM = "last_set_alarm";

        // 上次查看应用更新的时间
        String LAST_VIEW_APP_UPDATE_FRAGMENT = "last_view_app_update_fragment";

        /**
         * 上次提示预下载空间不足的时间
         */
        String LAST_PRE_DOWNLOAD_LOW_MEMORY_NOTIFY = "last_predownload_low_memory_notify";
    }

    // Preferenced保存标志变量
    public static interface IsFlag {
        // 是否已经进入应用列表-应用管理，没有就为true
        String IS_HAVE_NEW_UPDATE_ENTER_MANAGERVIEW = "isHaveNewUpdateEnterManagerView";

        // 是否已经进入应用升级，没有就为true
        String IS_HAVE_NEW_UPDATE_ENTER_UPDATEVIEW = "isHaveNewUpdateEnterUpdateView";

        // 关注成功后的账号
        String FOLLOW_SUCC_ACCOUNT = "followSuccAccount";

        // true表示有新的应用升级
        String IS_HAVE_NEW_UPDATE = "isHaveNewUpdate";

        // 首次启动商店的时间
        String CLIENT_FIRST_LAUNCH_TIME = "client_first_launch_time";

        // 是否提示过海外用户的推送协议
        String OVERSEA_PUSH_AGREED = "oversea_push_agreement";

        // 是否需要显示特权礼包红点
        String IS_SHOW_REDPOINT_OF_PRIVILEGE_GIFT = "isShowRedPointOfPrivilegeGift";

        // 是否需要显示等级特权红点
        String IS_SHOW_REDPOINT_OF_LEVEL_PRIVILEGE = "isShowRedPointOfLevelPrivilege";

        // 已获取特权的最大有效等级礼包卡ID
        String MAX_GIFT_LEVEL = "maxGiftLevel";

        // 存放要获取特权的账号ID
        String CACHE_ACCOUNTID_OF_PRIVILEGE_GIFT = "cacheAccountOfPrivilegeGift";

        // 当前设备类型
        String CACHE_DEVICETYPE = "cacheDeviceType";

        // 当前账号服务令牌
        String CACHE_SERVICE_TOKEN = "cacheServiceToken";

        // 当前帐号信息
        String CACHE_AUTH_ACCOUNT = "cacheAuthAccount";

        // 保存用户session
        String CACHE_USER_SESSION = "cacheUserSession";

        /**
         * 轮巡中的待安装任务
         */
        String WAIT_INSTALL_LIST = "wait_install_list";

        /**
         * 记录客户端版本号
         */
        String CLIENT_LAUNCH_VERSION = "client_launch_version";

        /**
         * 是否提示过分享提示
         */
        String SHARE_PERMISSION = "share_permission_note_key";

        /**
         * 保存已经实名验证的信息
         */
        String REAL_NAME_VERIFY = "real_name_verify";

        /**
         * ST错误时取消重试的标记
         */
        String ST_ERROR_RETRY_CANCEL = "st_error_retry_cancel";

        /**
         * 联网更新应用提示
         */
        String AGREE_WIFI_UPDATE_APPS = "agree_wifi_update_apps";

        /**
         * 是否展示儿童类审核协议
         */
        String HAS_SHOW_CHILD_PROTECT_PROTOCOL = "hasShowChildProtectProtocol";

        /**
         * 是否进入应用首页-全部应用页面，没有就为true
         */
        String IS_ENTERED_HOT_TAB = "is_entered_hot_tab";
        /**
         * 是否进入应用首页-应用社区页面，没有就为true
         */
        String IS_ENTERED_COMMUNITY_TAB = "is_entered_community_tab";

        /**
         * 是否进入应用首页-我的榜单页面，没有就为true
         */
        String IS_ENTERED_MINE_TAB = "is_entered_mine_tab";

        /**
         * 当前应用首次翻译的时间
         */
        String DETAIL_FIRST_TRANSLATE_TIME = "detail_first_translate_time";

        /**
         * 第一次打开自动翻译弹窗取消时间
         */
        String DETAIL_FIRST_OPEN_AUTO_TRANSLATE_DIALOG_CANCEL_TIME = "detail_first_open_auto_translate_dialog_cancel_time";

        /**
         * 第一次关闭自动翻译弹窗取消时间
         */
        String DETAIL_FIRST_CLOSE_AUTO_TRANSLATE_DIALOG_CANCEL_TIME = "detail_first_close_auto_translate_dialog_cancel_time";
    }

    // 数据库相关保存变量
    public static interface SettingDB {
        // 上次检查OTA的时间
        String CLIENT_OTA_CHECK_DATE = "lastCheckDate";

        /**
         * 最后检查预下载应用是否已经被删除的时间
         */
        String PRE_DOWNLOAD_APK_CHECK_MANAGERMENT_TIME = "predownloadapkcheckmanagermenttime";

        /**
         * 应用追踪初始化数据
         */
        String APPZONE_TRACES_INIT = "appzone_traces_init";

        /**
         * 应用管理上次展示内容推荐通知的时间
         */
        String SHOW_CONTENT_RECOMMEND_NOTIFY_TIME = "last_show_content_recommend_notify_time";

        /**
         * 是否需要展示打开预加载提示框
         */
        String IS_NEED_SHOW_OPEN_PRE_DOWNLOAD_DIALOG =
                "is_need_show_open_predownload_dialog";

        /**
         * 上次版本打开预加载提示
         */
        String OPEN_PRE_DOWNLOAD_DIALOG_VERSION = "open_predownload_dialog_version";

    }
}
