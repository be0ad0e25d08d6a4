/*
 * Binds each search card type string to the node class that renders it and to the card bean class
 * that holds its data, by passing the same key first to CardFactory.registerNodeClass and then to
 * CardFactory.registerCardBeanClass. All the work happens in one static method with no state of
 * its own, so what this class contributes lives in CardFactory once the method has run.
 * Twenty-four keys are registered. Several of them share one bean class while using different node
 * classes, so one data shape can be drawn in several layouts.
 */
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
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;

public class SearchCardNodeRegistry {
    /**
     * Makes two calls per card type, node first and bean second. The string literal is the only
     * link between the two calls, so a typo in either copy leaves that key with a node but no
     * bean, or the reverse. Adding a card type means adding both lines with the identical key.
     */
    public static void registerCardNodes() {
        // The hotwordcard and hotwordcardv1 keys both bind HotWordCardBean but use different node
        // classes, so the layout chosen depends only on which key the data carries.
        CardFactory.registerNodeClass("hotwordcard", HotWordNode.class);
        CardFactory.registerCardBeanClass("hotwordcard", HotWordCardBean.class);
        CardFactory.registerNodeClass("hotwordcardv1", HotWordNodeV1.class);
        CardFactory.registerCardBeanClass("hotwordcardv1", HotWordCardBean.class);
        CardFactory.registerNodeClass("correctcard", SearchCorrectNode.class);
        CardFactory.registerCardBeanClass("correctcard", SearchCorrectCardBean.class);
        CardFactory.registerNodeClass("qrecommendcard", SearchRecommendNode.class);
        CardFactory.registerCardBeanClass("qrecommendcard", SearchRecommendCardBean.class);
        // The v2 history key reuses HistorySearchCardBean from the first history key; only the
        // node class changes.
        CardFactory.registerNodeClass("searchhistorycard", HistorySearchNode.class);
        CardFactory.registerCardBeanClass("searchhistorycard", HistorySearchCardBean.class);
        CardFactory.registerNodeClass("searchhistorycardv2", HistorySearchNodeV2.class);
        CardFactory.registerCardBeanClass("searchhistorycardv2", HistorySearchCardBean.class);
        // The banner key is bound to the shared BaseDistCardBean base type rather than to a bean
        // from the search cardbean package, unlike every other key here.
        CardFactory.registerNodeClass("searchbannercard", SearchBannerNode.class);
        CardFactory.registerCardBeanClass("searchbannercard", BaseDistCardBean.class);
        CardFactory.registerNodeClass("searchwaplinkcard", SearchWapLinkNode.class);
        CardFactory.registerCardBeanClass("searchwaplinkcard", SearchWapLinkCardBean.class);
        CardFactory.registerNodeClass("searcheventheadpiccard", SearchEventHeadPicNode.class);
        CardFactory.registerCardBeanClass("searcheventheadpiccard", SearchEventHeadPicCardBean.class);
        // The two related-words keys and contentsearchwordscard also bind HotWordCardBean, making
        // six keys that share it together with hotwordcard, hotwordcardv1 and simplehotwordcard.
        CardFactory.registerNodeClass("searchrelatedwordsaddwishcard", RelatedWordsAddWishNode.class);
        CardFactory.registerCardBeanClass("searchrelatedwordsaddwishcard", HotWordCardBean.class);
        CardFactory.registerNodeClass("searchrelatedwordscard", RelatedWordsNode.class);
        CardFactory.registerCardBeanClass("searchrelatedwordscard", HotWordCardBean.class);
        CardFactory.registerNodeClass("contentsearchwordscard", ContentSearchWordsNode.class);
        CardFactory.registerCardBeanClass("contentsearchwordscard", HotWordCardBean.class);
        CardFactory.registerNodeClass("searchpostcard", SearchPostNode.class);
        CardFactory.registerCardBeanClass("searchpostcard", SearchPostCardBean.class);
        CardFactory.registerNodeClass("searchcampaigncard", SearchCampaignNode.class);
        CardFactory.registerCardBeanClass("searchcampaigncard", SearchCampaignCardBean.class);
        CardFactory.registerNodeClass("searchspecialtopiccard", SearchSpecialTopicNode.class);
        CardFactory.registerCardBeanClass("searchspecialtopiccard", SearchSpecialTopicCardBean.class);
        // The "more" topic key uses the item bean, SearchSpecialTopicItemCardBean, rather than the
        // SearchSpecialTopicCardBean bound to the plain topic key above.
        CardFactory.registerNodeClass("searchspecialtopicmorecard", SearchSpcialTopicMoreNode.class);
        CardFactory.registerCardBeanClass("searchspecialtopicmorecard", SearchSpecialTopicItemCardBean.class);
        CardFactory.registerNodeClass("contentnormalcard", ContentNormalNode.class);
        CardFactory.registerCardBeanClass("contentnormalcard", ContentNormalCardBean.class);
        // hotrelatethemecard, relatethemecard and relatethemelistcard all bind
        // SearchRelateThemeListCardBean, each with a different node.
        CardFactory.registerNodeClass("hotrelatethemecard", SearchHotRelateThemeNode.class);
        CardFactory.registerCardBeanClass("hotrelatethemecard", SearchRelateThemeListCardBean.class);
        CardFactory.registerNodeClass("relatethemecard", SearchRelateThemeNode.class);
        CardFactory.registerCardBeanClass("relatethemecard", SearchRelateThemeListCardBean.class);
        CardFactory.registerNodeClass("relatethemelistcard", SearchRelateThemeListNode.class);
        CardFactory.registerCardBeanClass("relatethemelistcard", SearchRelateThemeListCardBean.class);
        // The substance list key binds the theme item bean rather than the theme list bean used by
        // the three keys above.
        CardFactory.registerNodeClass("searchsubstancelistcard", SearchSubstanceListNode.class);
        CardFactory.registerCardBeanClass("searchsubstancelistcard", SearchRelateThemeItemCardBean.class);
        // The bubble key uses HistoryToggleCardBean, separate from the HistorySearchCardBean
        // shared by the two history-card keys.
        CardFactory.registerNodeClass("searchhistorybubblecard", HistoryToggleNode.class);
        CardFactory.registerCardBeanClass("searchhistorybubblecard", HistoryToggleCardBean.class);
        CardFactory.registerNodeClass("simplehotwordcard", HotWordBaseNode.class);
        CardFactory.registerCardBeanClass("simplehotwordcard", HotWordCardBean.class);
        // Last of the twenty-four pairs; each key string appears in exactly one node call and one
        // bean call in this method.
        CardFactory.registerNodeClass("searchabilitycard", SearchAbilityNode.class);
        CardFactory.registerCardBeanClass("searchabilitycard", SearchAbilityCardBean.class);
    }
}
