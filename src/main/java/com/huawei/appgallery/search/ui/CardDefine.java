/*
 * Registers the search module's cards with the card framework by pairing each card-type string
 * with a node class through registerCard and a data bean class through registerCardBean. init
 * holds all of these registrations as twenty-four pairs, each written as two consecutive calls
 * that repeat the same string literal. Several card types share one bean class while using
 * different node classes, so a change to a bean can affect many layouts. These registrations exist
 * only after init has run.
 */
package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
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

/**
 * 向CardKit注册搜索卡片<br>
 *
 * @see CardFactory
 */
public class CardDefine {

    /**
     * 注册卡片及其数据类型<br>
     */
    public static void init() {
        // The key string is written separately in both calls of a pair, so renaming a card type
        // means editing both literals identically; otherwise the node and the bean end up under
        // different keys.
        CardFactory.registerCard("hotwordcard",
                HotWordNode.class);
        // HotWordCardBean is the most shared bean here: hotwordcard, hotwordcardv1,
        // searchrelatedwordsaddwishcard, searchrelatedwordscard, contentsearchwordscard and
        // simplehotwordcard all register it, so fields added to or removed from it reach all six
        // node types.
        CardFactory.registerCardBean("hotwordcard",
                HotWordCardBean.class);
        // The v1 variant keeps the hot-word bean and only swaps the node, so both versions read
        // the same data type while rendering through different nodes.
        CardFactory.registerCard("hotwordcardv1",
                HotWordNodeV1.class);
        CardFactory.registerCardBean("hotwordcardv1",
                HotWordCardBean.class);
        CardFactory.registerCard("correctcard",
                SearchCorrectNode.class);
        CardFactory.registerCardBean("correctcard",
                SearchCorrectCardBean.class);
        CardFactory.registerCard("qrecommendcard",
                SearchRecommendNode.class);
        CardFactory.registerCardBean("qrecommendcard",
                SearchRecommendCardBean.class);
        CardFactory.registerCard("searchhistorycard",
                HistorySearchNode.class);
        CardFactory.registerCardBean("searchhistorycard",
                HistorySearchCardBean.class);
        // Like the hot-word pair, the v2 history card reuses HistorySearchCardBean from
        // searchhistorycard and differs only in its node class.
        CardFactory.registerCard("searchhistorycardv2",
                HistorySearchNodeV2.class);
        CardFactory.registerCardBean("searchhistorycardv2",
                HistorySearchCardBean.class);
        CardFactory.registerCard("searchbannercard",
                SearchBannerNode.class);
        // The banner card has no search-specific bean and registers the foundation base class
        // BaseDistCardBean directly, so its node can rely only on what that base type provides.
        CardFactory.registerCardBean("searchbannercard",
                BaseDistCardBean.class);

        CardFactory.registerCard("searchwaplinkcard",
                SearchWapLinkNode.class);
        CardFactory.registerCardBean("searchwaplinkcard",
                SearchWapLinkCardBean.class);

        CardFactory.registerCard("searcheventheadpiccard",
                SearchEventHeadPicNode.class);
        CardFactory.registerCardBean("searcheventheadpiccard",
                SearchEventHeadPicCardBean.class);
        CardFactory.registerCard("searchrelatedwordsaddwishcard",
                RelatedWordsAddWishNode.class);
        CardFactory.registerCardBean("searchrelatedwordsaddwishcard",
                HotWordCardBean.class);
        CardFactory.registerCard("searchrelatedwordscard",
                RelatedWordsNode.class);
        CardFactory.registerCardBean("searchrelatedwordscard",
                HotWordCardBean.class);
        CardFactory.registerCard("contentsearchwordscard",
                ContentSearchWordsNode.class);
        CardFactory.registerCardBean("contentsearchwordscard",
                HotWordCardBean.class);
        CardFactory.registerCard("searchpostcard",
                SearchPostNode.class);
        CardFactory.registerCardBean("searchpostcard",
                SearchPostCardBean.class);
        CardFactory.registerCard("searchcampaigncard",
                SearchCampaignNode.class);
        CardFactory.registerCardBean("searchcampaigncard",
                SearchCampaignCardBean.class);
        CardFactory.registerCard("searchspecialtopiccard",
                SearchSpecialTopicNode.class);
        CardFactory.registerCardBean("searchspecialtopiccard",
                SearchSpecialTopicCardBean.class);
        CardFactory.registerCard("searchspecialtopicmorecard",
                SearchSpcialTopicMoreNode.class);
        // Registers SearchSpecialTopicItemCardBean, not the SearchSpecialTopicCardBean used by
        // searchspecialtopiccard, so the two special-topic cards are bound to different bean
        // types.
        CardFactory.registerCardBean("searchspecialtopicmorecard",
                SearchSpecialTopicItemCardBean.class);
        CardFactory.registerCard("contentnormalcard",
                ContentNormalNode.class);
        CardFactory.registerCardBean("contentnormalcard",
                ContentNormalCardBean.class);
        CardFactory.registerCard("hotrelatethemecard",
                SearchHotRelateThemeNode.class);
        // hotrelatethemecard, relatethemecard and relatethemelistcard all bind
        // SearchRelateThemeListCardBean to three different nodes, so a change to that bean touches
        // all three.
        CardFactory.registerCardBean("hotrelatethemecard",
                SearchRelateThemeListCardBean.class);
        CardFactory.registerCard("relatethemecard",
                SearchRelateThemeNode.class);
        CardFactory.registerCardBean("relatethemecard",
                SearchRelateThemeListCardBean.class);
        CardFactory.registerCard("relatethemelistcard",
                SearchRelateThemeListNode.class);
        CardFactory.registerCardBean("relatethemelistcard",
                SearchRelateThemeListCardBean.class);
        CardFactory.registerCard("searchsubstancelistcard",
                SearchSubstanceListNode.class);
        // The substance list card is bound to the theme item bean rather than the list bean used
        // by the three relate-theme cards above.
        CardFactory.registerCardBean("searchsubstancelistcard",
                SearchRelateThemeItemCardBean.class);
        CardFactory.registerCard("searchhistorybubblecard",
                HistoryToggleNode.class);
        // The history bubble key maps to HistoryToggleNode and HistoryToggleCardBean, but the key
        // string does not follow those class names, so search by the key rather than by class name
        // when tracing this card.
        CardFactory.registerCardBean("searchhistorybubblecard",
                HistoryToggleCardBean.class);
        CardFactory.registerCard("simplehotwordcard",
                HotWordBaseNode.class);
        CardFactory.registerCardBean("simplehotwordcard",
                HotWordCardBean.class);
        // This is the last pair registered. A new card type is added the same way, with one
        // registerCard call and one registerCardBean call sharing a new key.
        CardFactory.registerCard("searchabilitycard",
                SearchAbilityNode.class);
        CardFactory.registerCardBean("searchabilitycard",
                SearchAbilityCardBean.class);
    }
}
