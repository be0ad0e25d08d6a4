package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.search.ui.cardbean.ContentNormalCardBean;
import com.huawei.appgallery.search.ui.cardbean.HistorySearchCardBean;
import com.huawei.appgallery.search.ui.cardbean.HistoryToggleCardBean;
import com.huawei.appgallery.search.ui.cardbean.HotWordCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchAbilityCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchCampaignCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchCorrectCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchEventHeadPicCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchPostCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchRecommendCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchRelateThemeItemCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchRelateThemeListCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchWapLinkCardBean;
import com.huawei.appgallery.search.ui.node.ContentNormalNode;
import com.huawei.appgallery.search.ui.node.ContentSearchWordsNode;
import com.huawei.appgallery.search.ui.node.HistorySearchNode;
import com.huawei.appgallery.search.ui.node.HistorySearchNodeV2;
import com.huawei.appgallery.search.ui.node.HistoryToggleNode;
import com.huawei.appgallery.search.ui.node.HotWordBaseNode;
import com.huawei.appgallery.search.ui.node.HotWordNode;
import com.huawei.appgallery.search.ui.node.HotWordNodeV1;
import com.huawei.appgallery.search.ui.node.RelatedWordsAddWishNode;
import com.huawei.appgallery.search.ui.node.RelatedWordsNode;
import com.huawei.appgallery.search.ui.node.SearchAbilityNode;
import com.huawei.appgallery.search.ui.node.SearchBannerNode;
import com.huawei.appgallery.search.ui.node.SearchCampaignNode;
import com.huawei.appgallery.search.ui.node.SearchCorrectNode;
import com.huawei.appgallery.search.ui.node.SearchEventHeadPicNode;
import com.huawei.appgallery.search.ui.node.SearchHotRelateThemeNode;
import com.huawei.appgallery.search.ui.node.SearchPostNode;
import com.huawei.appgallery.search.ui.node.SearchRecommendNode;
import com.huawei.appgallery.search.ui.node.SearchRelateThemeListNode;
import com.huawei.appgallery.search.ui.node.SearchRelateThemeNode;
import com.huawei.appgallery.search.ui.node.SearchSpcialTopicMoreNode;
import com.huawei.appgallery.search.ui.node.SearchSpecialTopicNode;
import com.huawei.appgallery.search.ui.node.SearchSubstanceListNode;
import com.huawei.appgallery.search.ui.node.SearchWapLinkNode;
import com.huawei.gamebox.CardRegistry;

public class SearchCardNodeRegistry {
    /**
     * Every card name is registered twice with the same string, once with registerNode and once
     * with registerBean. Renaming a card means changing both lines, and a new card needs both
     * calls. The node and bean are paired only by this shared name, so a typo in either string
     * splits them.
     */
    public static void registerCardNodes() {
        CardRegistry.registerNode("hotwordcard", HotWordNode.class);
        CardRegistry.registerBean("hotwordcard", HotWordCardBean.class);
        // Versioned names such as hotwordcardv1 and searchhistorycardv2 get their own node but
        // reuse the bean of the unversioned card.
        CardRegistry.registerNode("hotwordcardv1", HotWordNodeV1.class);
        CardRegistry.registerBean("hotwordcardv1", HotWordCardBean.class);
        CardRegistry.registerNode("correctcard", SearchCorrectNode.class);
        CardRegistry.registerBean("correctcard", SearchCorrectCardBean.class);
        CardRegistry.registerNode("qrecommendcard", SearchRecommendNode.class);
        CardRegistry.registerBean("qrecommendcard", SearchRecommendCardBean.class);
        CardRegistry.registerNode("searchhistorycard", HistorySearchNode.class);
        CardRegistry.registerBean("searchhistorycard", HistorySearchCardBean.class);
        CardRegistry.registerNode("searchhistorycardv2", HistorySearchNodeV2.class);
        CardRegistry.registerBean("searchhistorycardv2", HistorySearchCardBean.class);
        // The banner card has no dedicated bean and registers the base BaseDistCardBean.
        CardRegistry.registerNode("searchbannercard", SearchBannerNode.class);
        CardRegistry.registerBean("searchbannercard", BaseDistCardBean.class);
        CardRegistry.registerNode("searchwaplinkcard", SearchWapLinkNode.class);
        CardRegistry.registerBean("searchwaplinkcard", SearchWapLinkCardBean.class);
        CardRegistry.registerNode("searcheventheadpiccard", SearchEventHeadPicNode.class);
        CardRegistry.registerBean("searcheventheadpiccard", SearchEventHeadPicCardBean.class);
        // The add-wish, related words, content search words and simple hot word cards all share
        // HotWordCardBean and differ only in the node class.
        CardRegistry.registerNode("searchrelatedwordsaddwishcard", RelatedWordsAddWishNode.class);
        CardRegistry.registerBean("searchrelatedwordsaddwishcard", HotWordCardBean.class);
        CardRegistry.registerNode("searchrelatedwordscard", RelatedWordsNode.class);
        CardRegistry.registerBean("searchrelatedwordscard", HotWordCardBean.class);
        CardRegistry.registerNode("contentsearchwordscard", ContentSearchWordsNode.class);
        CardRegistry.registerBean("contentsearchwordscard", HotWordCardBean.class);
        CardRegistry.registerNode("searchpostcard", SearchPostNode.class);
        CardRegistry.registerBean("searchpostcard", SearchPostCardBean.class);
        CardRegistry.registerNode("searchcampaigncard", SearchCampaignNode.class);
        CardRegistry.registerBean("searchcampaigncard", SearchCampaignCardBean.class);
        CardRegistry.registerNode("searchspecialtopiccard", SearchSpecialTopicNode.class);
        CardRegistry.registerBean("searchspecialtopiccard", SearchSpecialTopicCardBean.class);
        // The special topic "more" card registers the item bean, not the topic bean used by
        // searchspecialtopiccard.
        CardRegistry.registerNode("searchspecialtopicmorecard", SearchSpcialTopicMoreNode.class);
        CardRegistry.registerBean("searchspecialtopicmorecard", SearchSpecialTopicItemCardBean.class);
        CardRegistry.registerNode("contentnormalcard", ContentNormalNode.class);
        CardRegistry.registerBean("contentnormalcard", ContentNormalCardBean.class);
        // All three relate-theme card names share SearchRelateThemeListCardBean. The substance
        // list card registers the item bean instead.
        CardRegistry.registerNode("hotrelatethemecard", SearchHotRelateThemeNode.class);
        CardRegistry.registerBean("hotrelatethemecard", SearchRelateThemeListCardBean.class);
        CardRegistry.registerNode("relatethemecard", SearchRelateThemeNode.class);
        CardRegistry.registerBean("relatethemecard", SearchRelateThemeListCardBean.class);
        CardRegistry.registerNode("relatethemelistcard", SearchRelateThemeListNode.class);
        CardRegistry.registerBean("relatethemelistcard", SearchRelateThemeListCardBean.class);
        CardRegistry.registerNode("searchsubstancelistcard", SearchSubstanceListNode.class);
        CardRegistry.registerBean("searchsubstancelistcard", SearchRelateThemeItemCardBean.class);
        CardRegistry.registerNode("searchhistorybubblecard", HistoryToggleNode.class);
        CardRegistry.registerBean("searchhistorybubblecard", HistoryToggleCardBean.class);
        CardRegistry.registerNode("simplehotwordcard", HotWordBaseNode.class);
        CardRegistry.registerBean("simplehotwordcard", HotWordCardBean.class);
        CardRegistry.registerNode("searchabilitycard", SearchAbilityNode.class);
        CardRegistry.registerBean("searchabilitycard", SearchAbilityCardBean.class);
    }
}
