/*
 * Holds the package names, minimum version strings and event-type keys that
 * AwardEventConfigManager uses when choosing and recording reward events.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy;

/**
 * 奖励策略常量
 *
 */
public class AwardEventConstants {
    /**
     * Target package for browse and recover outside China; the next constant replaces it when the
     * service country is China.
     */
    public static final String GAME_CENTER_PACKAGE_NAME = "com.huawei.gamebox";
    public static final String MINI_GAMES_PACKAGE_NAME = "com.tortetia.litegames";

    /**
     * Its installed versionName is checked by recover against one of the two assistant minimums
     * below, chosen by region.
     */
    public static final String GAME_ASSISTANT_PACKAGE_NAME = "com.huawei.gameassistant";
    /**
     * Minimums are compared with compareVersion, which reads each dot-separated part as a number.
     */
    public static final String GAME_CENTER_MIN_VERSION = "15.5.2.300";
    public static final String GAME_ASSISTANT_MIN_VERSION_FOR_GAMECENTER = "12.4.1.300";
    public static final String GAME_ASSISTANT_MIN_VERSION_FOR_PETALLITEGAMES = "16.2.0.1";

    /**
     * 获取奖励事件类型定义.
     */
    public interface EventType {
        /**
         * 空奖励
         */
        String AWARD_TYPE_INVALID = "";

        /**
         * 分享
         */
        String AWARD_TYPE_SHARE = "share";

        /**
         * 浏览
         */
        String AWARD_TYPE_BROWSE = "browse";

        /// 浏览展示
        String AWARD_TYPE_BROWSE_SHOW = "browseshow";

        /**
         * 添加快捷方式
         */
        String AWARD_TYPE_ADD_SHORTCUT = "shortcut";

        /**
         * 召回
         */
        String AWARD_TYPE_RECOVER = "recover";

        /// 召回展示
        String AWARD_TYPE_RECOVER_SHOW = "recovershow";
    }
}
