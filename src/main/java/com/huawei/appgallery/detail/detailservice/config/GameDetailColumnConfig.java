/*
 * Registers the detail page columns, mapping each column name to the key of the fragment that
 * renders it. The two broadcast action strings are shared constants for switching to the comment
 * tab and refreshing the comment list.
 */
package com.huawei.appgallery.detail.detailservice.config;

import com.tortetia.litegames.DetailColumnRegistry;

/**
 * 应用详情模块栏目注册
 *
 */
public class GameDetailColumnConfig {
    /**
     * 切换到评论页签的广播
     */
    public static final String ACTION_CHANGE_TO_COMMENT_TAB = "com.huawei.appmarket.service.broadcast.ChangeToCommentTab";

    /**
     * 应用评论列表刷新的广播
     */
    public static final String ACTION_UPDATE_COMMENT_LIST = "com.huawei.appmarket.service.broadcast.UpdateCommentList";

    public static void init() {
        // The "introduce" and "recommend" keys match the fragment keys that ModuleInit binds to
        // classes right after this method runs.
        DetailColumnRegistry.register("introduce", "appintroduce.fragment");
        DetailColumnRegistry.register("comment", "appcomment.fragment");
        DetailColumnRegistry.register("recommend", "apprecommend.fragment");
        DetailColumnRegistry.register("html", "app_detail_wap");
        DetailColumnRegistry.register("welfarecenter", "appwelfare_fragment");
    }
}
