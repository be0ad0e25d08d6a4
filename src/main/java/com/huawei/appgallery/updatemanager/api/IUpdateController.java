package com.huawei.appgallery.updatemanager.api;

import android.app.PendingIntent;
import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;

/**
 * Settings come in get/set pairs. The last-update, update-notification and key-app notification
 * times are timestamps taken with a Context. Today's notification count is kept per package name.
 */
public interface IUpdateController {
    /**
     * 更新管理设置项中“引导按钮”的状态
     */
    enum AutoUpdateStatus {
        /**
         * 关闭
         */
        SHUT_DOWN(0),
        /**
         * 在WLAN下自动更新
         */
        WIFI(1),
        /**
         * 在移动网络/WLAN下自动更新
         */
        WIFI_AND_MOBILE_NETWORT(2);

        /**
         * The numbers match the positions used by valueOf(int): 0, 1, 2.
         */
        private int mValue;

        AutoUpdateStatus(int paramInt) {
            this.mValue = paramInt;
        }

        /**
         * 根据数值返回对应的状态，未知数值返回SHUT_DOWN
         *
         * @param type 索引
         * @return 对应的状态
         */
        public static AutoUpdateStatus valueOf(int type) {
            // Overloads the enum's own valueOf(String). Any unknown int, negatives included, maps
            // to SHUT_DOWN, so a bad stored value turns auto update off instead of throwing.
            switch (type) {
                case 0:
                    return SHUT_DOWN;
                case 1:
                    return WIFI;
                case 2:
                    return WIFI_AND_MOBILE_NETWORT;
                default:
                    return SHUT_DOWN;
            }
        }
    }

    /**
     * 设备是否支持WLAN自动更新引导
     */
    boolean isEnabledWlanAutoUpdateBtn();

    /**
     * 获取是否开启"自动更新"引导
     *
     * @param context：上下文
     * @return 是否开启"自动更新"引导（关闭 、开启：WLAN下自动更新、移动网络/WLAN下自动更新的状态）
     */
    AutoUpdateStatus getAutoUpdateStatus(Context context);

    /**
     * 设置“自动更新”引导项状态
     *
     * @param context：上下文
     * @param ststus                   ：需要设置为的值
     */
    void setAutoUpdateStatus(Context context, AutoUpdateStatus ststus);

    /**
     * 获取是否开启“当前正处于免打扰时段”
     *
     * @param context：上下文
     * @return 是否开启
     */
    boolean isDoNotDisturbTurnOn(Context context);

    /**
     * 获取是否设置过免打扰时段
     *
     * @param context：上下文
     * @return 是否已经设置过阀值
     */
    boolean hasSetDoNotDisturb(Context context);

    /**
     * 设置免打扰时段
     *
     * @param context：上下文
     * @param isOpen               ：是否开启
     */
    void setDoNotDisturb(Context context, boolean isOpen);

    /**
     * 设置是否开启自动更新
     *
     * @param context 上下文
     * @param enabled true 表示自动更新开启
     */
    void setAutoUpdate(Context context, boolean enabled);

    /**
     * 获取设备是否处于免打扰时段
     *
     * @return 是否处于免打扰时段
     */
    boolean isAutoUnfreezeTime();

    /**
     * 是否开启自动更新
     *
     * @param ctx 上下文
     * @return true 表示自动更新开启
     */
    boolean isAutoUpdateTurnOn(Context ctx);

    /**
     * 获取桌面图标更新应用角标状态。true表示打开，false表示关闭
     *
     * @return true：打开，false：关闭
     */
    boolean getLauncherUpdateNumDisplay();

    /**
     * 设置桌面图标更新应用角标状态
     *
     * @param isTurnOn 是否开启角标
     */
    void setLauncherUpdateNumDisplay(boolean isTurnOn);

    void setGuideOpenAutoInstall(boolean showGuide);

    /**
     * 显示"静默安装设置引导"
     *
     * @param context 上下文
     * @param type 静默安装设置引导入口
     * @param whichView 显示dialog时使用的view
     */
    void showOpenAutoInstallDialog(Context context, UpdateButtonType type,
                                   ButtonState whichView);

    /**
     * 获取上次触发“应用界面右下角展示一键更新入口”的时间戳
     * @param context：上下文
     * @return 上次触发“应用界面右下角展示一键更新入口”的时间戳
     */
    long getLastUpdateTime(Context context);

    /**
     * 设置 “上次触发“应用界面右下角展示一键更新入口”的时间戳”
     *
     * @param context：上下文
     * @param currentTime    当前时间戳
     */
    void setLastUpdateTime(Context context, long currentTime);

    /**
     * 获取上次触发弹出“更新提醒”的时间戳
     *
     * @param context：上下文
     * @return 上次触发“弹出“更新提醒”的时间戳”
     */
    long getLastUpdateNotificationTime(Context context);

    /**
     * 设置上次触发弹出“更新提醒”的时间戳
     *
     * @param context：上下文
     * @param currentTime    当前时间戳
     */
    void setLastUpdateNotificationTime(Context context, long currentTime);

    /**
     * 获取保活应用通知上次的响应时间戳
     *
     * @param context：上下文
     * @return 保活应用上次通知的时间戳
     */
    long getLastKeyAppNotificationTime(Context context);

    /**
     * 设置保活应用上次通知弹框时间戳
     *
     * @param context：上下文
     * @param currentTime    当前时间戳
     */
    void setLastKeyAppNotificationTime(Context context, long currentTime);

    /**
     * 获取今日该应用的通知次数
     *
     * @param pkgName 应用包名
     * @return 通知次数
     */
    int getTodayUpdateNotifyTimes(String pkgName);

    /**
     * 更新今日该应用的通知次数
     *
     * @param pkgName 应用包名
     * @param notifyTimes 通知次数
     */
    void updateUpdateNotifyTimes(String pkgName, int notifyTimes);

    /**
     * 展示有未安装完成相同应用的对话框
     *
     * @param ctx 上下文
     */
    void showAllUnSameUpdateDialog(Context ctx);

    /**
     * 更新Banner引导时间间隔
     *
     * @param value 时间间隔
     */
    void updateBannerGuideInterval(int value);

    /**
     * 发送更新通知
     *
     * @param context 上下文
     */
    void sendUpdateNotification(Context context);

    /**
     * toast应用最新版本信息
     *
     * @param context 上下文
     */
    void toastAppNewest(Context context);

    void notifyAppExit();

    /**
     * 创建wlan自动更新pendingIntent事件
     *
     * @return PendingIntent
     */
    PendingIntent createWlanAutoUpdatePendingIntent();

    /**
     * 创建应用更新pendingIntent事件
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return PendingIntent
     */
    PendingIntent createAppUpdatePendingIntent(Context context, String pkgName);
}
