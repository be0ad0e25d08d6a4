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
        // Every card type is registered twice under the same string: once for its node class and
        // once for its bean class. The two strings must match exactly, because the name is the
        // only link between a node and its bean.
        CardFactory.registerNodeClass("hotwordcard",
                HotWordNode.class);
        CardFactory.registerCardBeanClass("hotwordcard",
                HotWordCardBean.class);
        // "hotwordcardv1" is a separate key from "hotwordcard". Both use HotWordCardBean and
        // differ only in node class, so a change to that bean affects both layouts.
        CardFactory.registerNodeClass("hotwordcardv1",
                HotWordNodeV1.class);
        CardFactory.registerCardBeanClass("hotwordcardv1",
                HotWordCardBean.class);
        CardFactory.registerNodeClass("correctcard",
                SearchCorrectNode.class);
        CardFactory.registerCardBeanClass("correctcard",
                SearchCorrectCardBean.class);
        CardFactory.registerNodeClass("qrecommendcard",
                SearchRecommendNode.class);
        CardFactory.registerCardBeanClass("qrecommendcard",
                SearchRecommendCardBean.class);
        CardFactory.registerNodeClass("searchhistorycard",
                HistorySearchNode.class);
        CardFactory.registerCardBeanClass("searchhistorycard",
                HistorySearchCardBean.class);
        // Follows the same pattern as the hot word pair: the v2 key reuses HistorySearchCardBean
        // with a different node class.
        CardFactory.registerNodeClass("searchhistorycardv2",
                HistorySearchNodeV2.class);
        CardFactory.registerCardBeanClass("searchhistorycardv2",
                HistorySearchCardBean.class);
        CardFactory.registerNodeClass("searchbannercard",
                SearchBannerNode.class);
        // Registers the base BaseDistCardBean directly rather than a search-specific subclass.
        CardFactory.registerCardBeanClass("searchbannercard",
                BaseDistCardBean.class);

        CardFactory.registerNodeClass("searchwaplinkcard",
                SearchWapLinkNode.class);
        CardFactory.registerCardBeanClass("searchwaplinkcard",
                SearchWapLinkCardBean.class);

        CardFactory.registerNodeClass("searcheventheadpiccard",
                SearchEventHeadPicNode.class);
        CardFactory.registerCardBeanClass("searcheventheadpiccard",
                SearchEventHeadPicCardBean.class);
        // This card and the related-words, content-search-words and simple hot word cards all
        // parse into HotWordCardBean, so a field added for one of them is parsed for all of them.
        CardFactory.registerNodeClass("searchrelatedwordsaddwishcard",
                RelatedWordsAddWishNode.class);
        CardFactory.registerCardBeanClass("searchrelatedwordsaddwishcard",
                HotWordCardBean.class);
        CardFactory.registerNodeClass("searchrelatedwordscard",
                RelatedWordsNode.class);
        CardFactory.registerCardBeanClass("searchrelatedwordscard",
                HotWordCardBean.class);
        CardFactory.registerNodeClass("contentsearchwordscard",
                ContentSearchWordsNode.class);
        CardFactory.registerCardBeanClass("contentsearchwordscard",
                HotWordCardBean.class);
        CardFactory.registerNodeClass("searchpostcard",
                SearchPostNode.class);
        CardFactory.registerCardBeanClass("searchpostcard",
                SearchPostCardBean.class);
        CardFactory.registerNodeClass("searchcampaigncard",
                SearchCampaignNode.class);
        CardFactory.registerCardBeanClass("searchcampaigncard",
                SearchCampaignCardBean.class);
        CardFactory.registerNodeClass("searchspecialtopiccard",
                SearchSpecialTopicNode.class);
        CardFactory.registerCardBeanClass("searchspecialtopiccard",
                SearchSpecialTopicCardBean.class);
        // This card is paired with the item bean SearchSpecialTopicItemCardBean, not with
        // SearchSpecialTopicCardBean used by "searchspecialtopiccard".
        CardFactory.registerNodeClass("searchspecialtopicmorecard",
                SearchSpcialTopicMoreNode.class);
        CardFactory.registerCardBeanClass("searchspecialtopicmorecard",
                SearchSpecialTopicItemCardBean.class);
        CardFactory.registerNodeClass("contentnormalcard",
                ContentNormalNode.class);
        CardFactory.registerCardBeanClass("contentnormalcard",
                ContentNormalCardBean.class);
        // Three theme card names share SearchRelateThemeListCardBean and differ only in node
        // class.
        CardFactory.registerNodeClass("hotrelatethemecard",
                SearchHotRelateThemeNode.class);
        CardFactory.registerCardBeanClass("hotrelatethemecard",
                SearchRelateThemeListCardBean.class);
        CardFactory.registerNodeClass("relatethemecard",
                SearchRelateThemeNode.class);
        CardFactory.registerCardBeanClass("relatethemecard",
                SearchRelateThemeListCardBean.class);
        CardFactory.registerNodeClass("relatethemelistcard",
                SearchRelateThemeListNode.class);
        CardFactory.registerCardBeanClass("relatethemelistcard",
                SearchRelateThemeListCardBean.class);
        // Despite its list name, this card uses the item bean SearchRelateThemeItemCardBean rather
        // than the list bean.
        CardFactory.registerNodeClass("searchsubstancelistcard",
                SearchSubstanceListNode.class);
        CardFactory.registerCardBeanClass("searchsubstancelistcard",
                SearchRelateThemeItemCardBean.class);
        // The key does not follow the class names HistoryToggleNode and HistoryToggleCardBean, so
        // searching by class name will not find this registration.
        CardFactory.registerNodeClass("searchhistorybubblecard",
                HistoryToggleNode.class);
        CardFactory.registerCardBeanClass("searchhistorybubblecard",
                HistoryToggleCardBean.class);
        CardFactory.registerNodeClass("simplehotwordcard",
                HotWordBaseNode.class);
        CardFactory.registerCardBeanClass("simplehotwordcard",
                HotWordCardBean.class);
        CardFactory.registerNodeClass("searchabilitycard",
                SearchAbilityNode.class);
        CardFactory.registerCardBeanClass("searchabilitycard",
                SearchAbilityCardBean.class);
    }
}
