/*
 * Holds the string names of search card types as constants on one interface; interface fields are
 * implicitly public, static and final, so code reads them as CardName.NAME without an instance.
 * Most values are the constant name lowercased with underscores removed, but not all:
 * SEARCH_RECOMMEND_CARD maps to qrecommendcard and HISTORY_BUBBLE_CARD to searchhistorybubblecard,
 * so match on the value, not the name.
 */
package com.huawei.appgallery.search.utils;

public interface CardName {

    String SEARCH_CORRECT_CARD = "correctcard";

    String SEARCH_POST_CARD = "searchpostcard";

    /**
     * HOTWORD_CARD, SIMPLE_HOTWORD_CARD and HOTWORD_CARD_V1 carry three different values, so each
     * is its own card name and must be handled separately.
     */
    String HOTWORD_CARD = "hotwordcard";

    //搜索通用历史卡
    String SEARCH_HISTORY_CARD = "searchhistorycard";

    //搜索长卡（包含歌曲，视频，资源等，有标签有作者信息）
    String SEARCH_SUBSTANCE_LIST_CARD = "searchsubstancelistcard";

    // 常规卡片
    String CONTENT_NORMAL_CARD = "contentnormalcard";

    // Wap链接卡片
    String SEARCH_WAP_LINK_CARD = "searchwaplinkcard";

    // 搜索广告Banner Card
    String SEARCH_BANNER_CARD = "searchbannercard";

    // 搜索推荐历史卡
    String SEARCH_RECOMMEND_CARD = "qrecommendcard";

    // 相关搜索
    String SEARCH_RELATED_WORDS_CARD = "searchrelatedwordscard";

    // 相关搜索添加心愿单
    String SEARCH_RELATED_WORDS_ADD_WISH_CARD = "searchrelatedwordsaddwishcard";

    // 搜索历史
    String SEARCH_HISTORY_CARD_V2 = "searchhistorycardv2";

    // 大图热点搜索卡片
    String HORIZON_SEARCH_DL_CARD_V3 = "horizonsearchdlcardv3";

    // 全屏内容卡片
    String CONTENT_SEARCH_WORDS_CARD = "contentsearchwordscard";

    // 活动广告图卡片
    String SEARCH_CAMPAIGN_CARD = "searchcampaigncard";

    // 事件头图卡片
    String SEARCH_EVENT_HEAD_PIC_CARD = "searcheventheadpiccard";

    //专题卡片
    String SEARCH_SPECIAL_TOPIC_CARD = "searchspecialtopiccard";

    //专题入口卡片
    String SEARCH_SPECIAL_TOPIC_MORE_CARD = "searchspecialtopicmorecard";

    //热词卡片进化版
    String SIMPLE_HOTWORD_CARD = "simplehotwordcard";
    //热词卡片进化版v1版
    String HOTWORD_CARD_V1 = "hotwordcardv1";
    // 单图热点搜索卡片
    String RELATE_THEME_LIST_CARD = "relatethemelistcard";

    // 多图热点搜索卡片
    String RELATE_THEME_CARD = "relatethemecard";

    // 多图热点榜单卡片
    String HOT_RELATE_THEME_CARD = "hotrelatethemecard";

    // 搜索列表历史记录卡片
    String HISTORY_BUBBLE_CARD = "searchhistorybubblecard";

    // 下载管理搜索卡片
    String SEARCH_ABILITY_CARD = "searchabilitycard";
}
