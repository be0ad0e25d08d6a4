/*
 * Keeps card count and grid settings in static, process-wide fields with built-in defaults, which
 * initConfig replaces with integer resources for the current configuration. initConfig first runs
 * ScreenConfigInitializer, then reads ten integer resources, one per field. Until it runs the
 * getter returns the default, so getDefaultCardCount gives 3. Each later call overwrites every
 * field.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.appmarket.wisedist.IntegerResources;
import com.tortetia.litegames.ScreenConfigInitializer;

/**
 * 卡片资源配置类
 * 负责卡片相关资源尺寸、数量等配置
 */
public final class CardResourceConfig {

    // ==================== 样式资源配置 ====================
    
    // 章节行数
    private static int sectionRowCount = 1;
    // 章节列数
    private static int sectionColumnCount = 1;
    // 小卡片数量
    private static int smallCardCount = 1;
    // 中卡片数量
    private static int mediumCardCount = 2;
    // 大卡片数量
    private static int largeCardCount = 3;
    // 页面卡片限制数量
    private static int pageCardLimit = 5;
    // 默认卡片数量
    private static int defaultCardCount = 3;
    // 列表项数量
    private static int listItemCount = 1;
    // 网格跨度数量
    private static int gridSpanCount = 2;
    // 横幅数量
    private static int bannerCount = 1;

    // ==================== 资源获取方法 ====================
    
    /**
     * 获取默认卡片数量
     * @return 默认卡片数量
     */
    public static int getDefaultCardCount() {
        return defaultCardCount;
    }

    /**
     * 初始化资源配置
     * @param context 上下文
     */
    public static void initConfig(Context context) {
        // The screen configuration is initialised before any resource is read.
        ScreenConfigInitializer.init(context);
        // Uses context.getResources directly; a missing integer resource makes getInteger throw,
        // leaving later fields at their earlier values.
        Resources resource = context.getResources();
        setSectionRowCount(resource.getInteger(IntegerResources.section_row_count));
        setSectionColumnCount(resource.getInteger(IntegerResources.section_column_count));
        setSmallCardCount(resource.getInteger(IntegerResources.small_card_count));
        setMediumCardCount(resource.getInteger(IntegerResources.medium_card_count));
        setLargeCardCount(resource.getInteger(IntegerResources.large_card_count));
        setPageCardLimit(resource.getInteger(IntegerResources.page_card_limit));
        setDefaultCardCount(resource.getInteger(IntegerResources.default_card_count));
        setListItemCount(resource.getInteger(IntegerResources.list_item_count));
        setGridSpanCount(resource.getInteger(IntegerResources.grid_span_count));
        setBannerCount(resource.getInteger(IntegerResources.banner_count));
    }

    // ==================== 资源设置方法 ====================
    
    /**
     * 设置大卡片数量
     * @param value 大卡片数量
     */
    public static void setLargeCardCount(int value) {
        // No range check here: zero or negative values are stored as given.
        CardResourceConfig.largeCardCount = value;
    }

    /**
     * 设置小卡片数量
     * @param value 小卡片数量
     */
    public static void setSmallCardCount(int value) {
        CardResourceConfig.smallCardCount = value;
    }

    /**
     * 设置横幅数量
     * @param value 横幅数量
     */
    public static void setBannerCount(int value) {
        CardResourceConfig.bannerCount = value;
    }

    /**
     * 设置网格跨度数量
     * @param value 网格跨度数量
     */
    public static void setGridSpanCount(int value) {
        CardResourceConfig.gridSpanCount = value;
    }

    /**
     * 设置列表项数量
     * @param value 列表项数量
     */
    public static void setListItemCount(int value) {
        CardResourceConfig.listItemCount = value;
    }

    /**
     * 设置页面卡片限制数量
     * @param value 页面卡片限制数量
     */
    public static void setPageCardLimit(int value) {
        CardResourceConfig.pageCardLimit = value;
    }

    /**
     * 设置章节行数
     * @param value 章节行数
     */
    public static void setSectionRowCount(int value) {
        CardResourceConfig.sectionRowCount = value;
    }

    /**
     * 设置章节列数
     * @param value 章节列数
     */
    public static void setSectionColumnCount(int value) {
        CardResourceConfig.sectionColumnCount = value;
    }

    /**
     * 设置中卡片数量
     * @param value 中卡片数量
     */
    public static void setMediumCardCount(int value) {
        CardResourceConfig.mediumCardCount = value;
    }

    /**
     * 设置默认卡片数量
     * @param value 默认卡片数量
     */
    public static void setDefaultCardCount(int value) {
        CardResourceConfig.defaultCardCount = value;
    }
}
