/*
 * Gathers the app's shared constants: request codes, intent and event keys, status codes grouped
 * into nested interfaces, and broadcast action strings. Literal int and String fields are
 * compile-time constants that callers inline. Each broadcast action is built at run time by
 * prefixing the current package name obtained through ApplicationWrapper. Those computed fields
 * are set once, when their enclosing interface is first initialized, so the application context
 * must already be available then, and the value stays fixed afterwards.
 */
package com.huawei.appmarket.support.common;

import com.huawei.appgallery.foundation.action.ApkBroadcastAction;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 常量
 * 
 */
public class WiseDistConstants
{

    /**
     * Activity request code; the request codes in this class, 1001, 1002, 1003, 1011 and 1012, are
     * all different, so one result handler can tell them apart by value alone.
     */
    public static final int APP_DETAIL_REQUEST_CODE = 1001;

    public static final int APP_ISADAPTION_FALSE = 1;

    public static final String CHANGEKIND = "changeKind";

    /**
     * Paired with CHANGE_TEL_REQ as 1012 versus 1011; a new request code must avoid every value
     * already used in this class, including the one in MainActivity.
     */
    public static final int CHANGE_ADDR_REQ = 1012;

    public static final int CHANGE_TEL_REQ = 1011;

    /**
     * 国家码
     */
    public static final String CHINA = "CN";

    public static final int FESTIVAL_WEBVIEW_REQUEST_CODE = 1003;
    
    public static final String FROMWEBVIEW = "fromWebView";

    public static final String WLAN_APP_AID = "aId";

    public interface PageNum
    {
        // 首页下载
        int DOWNLOAD = 0;
        
    	// 应用激活
        int ACTIVATE = 1;
    }

    /**
     * Change kinds numbered 0 to 5 with no gaps; UNKNOW is 0, which is also the default of an
     * unset int field, so an uninitialized kind reads as unknown.
     */
    public interface ChangeKind
    {

        int UNKNOW = 0;
        int TEL = 1;
        int ADDR=2;// 2为地址
        
        int NICK_NAME=3;

        int QQ = 4;
        
        int SIGNATURE = 5;
    }

    /**
     * Zero means success and every failure is negative, so a caller can test for a value below 0.
     * These numbers overlap UserInfo's SUCCESS, FAIL and AUTH_FAIL, so a code alone does not show
     * which interface produced it.
     */
    public interface SignReturnCode
    {
        int SUCCESS = 0;
        int SERVER_FAIL = -1;
        int AUTH_FAIL = -2;
        
        /**
         * 重复签到错误码
         */
        int AREADY_SIGN_TODAY = -3;
    }

    /**
     * Download traffic prompt modes; DOWNLOAD_DIRECT is 0, the same as an unset int, which matches
     * its role as the default mode.
     */
    public interface SettingsMgr
    {
        /**
         * 下载流量提示状态 （默认）- 直接下载（不提示）
         */
        int DOWNLOAD_DIRECT = 0;
        /**
         * 下载流量提示状态 每次下载询问
         */
        int ASK_EVERYTIME = 1;

        /**
         * 下载流量提示状态 成功后询问是否安装
         */
        int RESERVE_DOWNLOAD = 2;

    }

    public interface UserInfo
    {
        int SUCCESS = 0;
        int FAIL = -1;// 注册或登录失败
        int AUTH_FAIL = -2;// 鉴权失败

        /**
         * Evaluated once, when UserInfo is first initialized; for example, a package name "p"
         * gives "p.service.usercenter.personal.view.fragment.userInfoChange". Reading only
         * SUCCESS, FAIL or AUTH_FAIL is inlined and does not trigger that initialization.
         */
        String USERINFO_CHANGE_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.usercenter.personal.view.fragment.userInfoChange";

        /**
         * 昵称改变的广播
         */
        String NICKNAME_CHANGE_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.usercenter.personal.view.fragment.nickNameChange";

        /**
         * 订单数量改变广播
         */
        String ORDERCOUNT_CHANGE_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".action.personal.view.orderCountChange";

        /**
         * 头部刷新广播
         */
        String HEADINFO_REFRESH_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".action.personal.view.headInfoRefresh";

        /**
         * 华为礼金改变的广播
         */
        String HUAWEIGIFT_CHANGE_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.usercenter.personal.view.fragment.huaweiGiftChange";
    }

    /**
     * SCROE_CHANGE_BROADCAST is computed from the package name when ScoreApp is initialized, like
     * the UserInfo actions, while GAIN_POINTS, USER_POINTS and PKG_NAME are plain literal keys.
     */
    public interface ScoreApp
    {
        String GAIN_POINTS = "gain_points";
        String USER_POINTS = "user_points";
        String SCROE_CHANGE_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName()
                + "com.huawei.appmarket.service.usercenter.score.view.fragment.ScoreChange";

        /***
         * scoreChange广播 应用包名字段
         */
        String PKG_NAME = "pkgName";
    }

    /***
     * MainActivity相关常量
     */
    public interface MainActivity
    {
        int ZJBB_INSTALL_REQUEST_CODE = 1002;

    }

    /**
     * description 描述 设置应用管理删除apk文件的广播
     */
    public interface ApkManagerInfo
    {
        /**
         * Both broadcast constants here are assigned straight from ApkBroadcastAction, so they
         * carry exactly the values defined there.
         */
        String APKMANAGER_BROADCAST_REMOVEFILE_PATH_KEY =
            ApkBroadcastAction.APKMANAGER_BROADCAST_REMOVEFILE_PATH_KEY;

        String REFRESH_APKMANAGER_BROADCAST = ApkBroadcastAction.REFRESH_APKMANAGER_BROADCAST;

        /**
         * Fully qualified framework class names held as text; the compiler does not check them, so
         * they must match the platform class names exactly.
         */
        String ASSET_MANAGER_PATH = "android.content.res.AssetManager";

        String PACKAGE_PARSER_PATH = "android.content.pm.PackageParser";
    }

    /**
     * Event IDs are kept as String rather than int, so leading zeros such as the one in "070306"
     * are preserved.
     */
    public interface AppManagerActivity
    {

        /**
         * wisedist应用管理页面展现事件ID
         */
        String KEY_APPMANAGER_SHORTCUT = "070306";

        /**
         * 默认参数
         */
        String EVENT_01 = "01";
    }

    public interface AppUpdateFragment
    {
        /**
         * 更新倒计时的时长任务
         */
        String KEY_REMAIN_TIME = "070103";

        /**
         * 普通参数
         */
        String EVENT_01 = "01";

    }

    /**
     * 已安装应用页
     */
    public interface InstalledAppAction
    {

        /**
         * 拉取已安装应用完成后发送广播通知view
         */
        String GET_INSTALLED_READY =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".broadcast.getinstalledappready";

        /**
         * 新安装应用后发送broadcast到view更新数据
         */
        String ADD_INSTALLED_APP =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".broadcast.addinstalledapp";

        /**
         * 卸载应用后发送broadcast到view更新数据
         */
        String REMOVED_INSTALLED_APP =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".broadcast.removedinstallapp";
        
        /**
         * 更新应用后收到数据后发送broadcast到view更新状态
         */
        String REFRESH_INSTALLED_APP =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".broadcast.refreshinstallapp";
    }

    public interface ManagerFragmentKey
    {
        /**
         * 应用管理id
         */
        String MANAGER_KEY = "A04000";

        /**
         * 已安装应用key
         */
        String INSTALLED_MANAGER_KEY = "070606";

        /**
         * 应用空间清理 key
         */
        String SPACE_CLEAN_KEY = "071306";

        /**
         * 应用浏览的key
         */
        String KEY_BRAWSE_TIMES = "071102";

        /**
         * 电脑连接，与电脑快速安装应用 key
         */
        String CONNECT_COMPUTER_KEY = "071406";

        /**
         * 电脑快速安装应用 key
         */
        String FAST_INSTALLED_MANAGER_KEY = "071506";
    }

    public interface NoGmsBiEvent
    {
        /**
         * 谷歌服务框架中点击打开基础版应用埋点
         */
        String CLICK_NOGMS_OPEN_BTN_KEY = "390101";

        String NOGMS_OPEN_BTN_PKG_NAME = "pkgName";

        String NOGMS_OPEN_BTN_URL = "url";
    }

    /**
     * 个人中心 我的游戏(op)-已安装游戏
     */
    public interface MyGame
    {
        String CLICK_MY_GAME_KEY = "01060206";

        String INSTALLED_CLICK_KEY = "01060306";

        String INSTALLED_CLICK_EVENT_VAL_01 = "01";

        String INSTALLED_CLICK_EVENT_VAL_02 = "02";
    }

    /***
     * 应用空间相关常量
     * 
     */
    public interface AppZoneInfo
    {
        /**
         * 好评广播
         */
        String APPZONE_INFO_CHANGE_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".appzone_info_change_broadcast";

        /**
         * 包含accountid、评论数、动态数的广播
         */
        String APPZONE_INFO_COMMENT_TRACE_SIZE_CHANGE_BROADCAST =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".appzone_info_comment_trace_size_change_broadcast";

        /**
         * BROADCAST参数用户id
         * 
         */
        String APPZONE_INFO_ACCOUNTID =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".appzone_info_comment_trace_size_change_broadcast.accountid";

        /**
         * BROADCAST参数评论数
         */
        String APPZONE_INFO_COMMENT_SIZE =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".appzone_info_comment_trace_size_change_broadcast.commentsize";

        /**
         * BROADCAST参数动态数
         */
        String APPZONE_INFO_TRACE_SIZE =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".appzone_info_comment_trace_size_change_broadcast.tracesize";
    }

}
