/*
 * Registers the search card types with CardFactory, pairing each layout key with the node class
 * that renders it and the bean class its data is parsed into. registerCardNodes makes two calls
 * per key with the same string, for thirteen keys, and keeps no state of its own.
 */
package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.search.ui.cardbean.HistorySearchCardBean;
import com.huawei.appgallery.search.ui.cardbean.HistoryToggleCardBean;
import com.huawei.appgallery.search.ui.cardbean.HotWordCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchCorrectCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchEventHeadPicCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchRecommendCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchWapLinkCardBean;
import com.huawei.appgallery.search.ui.node.HistorySearchNode;
import com.huawei.appgallery.search.ui.node.HistorySearchNodeV2;
import com.huawei.appgallery.search.ui.node.HistoryToggleNode;
import com.huawei.appgallery.search.ui.node.HotWordBaseNode;
import com.huawei.appgallery.search.ui.node.HotWordNode;
import com.huawei.appgallery.search.ui.node.HotWordNodeV1;
import com.huawei.appgallery.search.ui.node.RelatedWordsAddWishNode;
import com.huawei.appgallery.search.ui.node.RelatedWordsNode;
import com.huawei.appgallery.search.ui.node.SearchBannerNode;
import com.huawei.appgallery.search.ui.node.SearchCorrectNode;
import com.huawei.appgallery.search.ui.node.SearchEventHeadPicNode;
import com.huawei.appgallery.search.ui.node.SearchRecommendNode;
import com.huawei.appgallery.search.ui.node.SearchWapLinkNode;

public class SearchCardRegister {

    /**
     * The registrations run as an unguarded series, so calling this again repeats every
     * registration with the same pairs.
     */
    public static void registerCardNodes() {
        // The two hot word keys share HotWordCardBean and differ only in node class, so the same
        // data can be drawn by HotWordNode or HotWordNodeV1.
        CardFactory.registerNodeClass("hotwordcard", HotWordNode.class);
        CardFactory.registerCardBeanClass("hotwordcard", HotWordCardBean.class);

        CardFactory.registerNodeClass("hotwordcardv1", HotWordNodeV1.class);
        CardFactory.registerCardBeanClass("hotwordcardv1", HotWordCardBean.class);

        // The correction and recommendation keys each have their own bean class.
        CardFactory.registerNodeClass("correctcard", SearchCorrectNode.class);
        CardFactory.registerCardBeanClass("correctcard", SearchCorrectCardBean.class);

        CardFactory.registerNodeClass("qrecommendcard", SearchRecommendNode.class);
        CardFactory.registerCardBeanClass("qrecommendcard", SearchRecommendCardBean.class);

        // Both history keys parse into HistorySearchCardBean; the v2 key switches only the node,
        // to HistorySearchNodeV2.
        CardFactory.registerNodeClass("searchhistorycard", HistorySearchNode.class);
        CardFactory.registerCardBeanClass("searchhistorycard", HistorySearchCardBean.class);

        CardFactory.registerNodeClass("searchhistorycardv2", HistorySearchNodeV2.class);
        CardFactory.registerCardBeanClass("searchhistorycardv2", HistorySearchCardBean.class);

        // The banner key has no dedicated bean and parses into the generic BaseDistCardBean.
        CardFactory.registerNodeClass("searchbannercard", SearchBannerNode.class);
        CardFactory.registerCardBeanClass("searchbannercard", BaseDistCardBean.class);

        CardFactory.registerNodeClass("searchwaplinkcard", SearchWapLinkNode.class);
        CardFactory.registerCardBeanClass("searchwaplinkcard", SearchWapLinkCardBean.class);

        CardFactory.registerNodeClass("searcheventheadpiccard", SearchEventHeadPicNode.class);
        CardFactory.registerCardBeanClass("searcheventheadpiccard", SearchEventHeadPicCardBean.class);

        // The two related-words keys reuse HotWordCardBean, which with the simple hot word key
        // brings HotWordCardBean to five keys in all.
        CardFactory.registerNodeClass("searchrelatedwordsaddwishcard", RelatedWordsAddWishNode.class);
        CardFactory.registerCardBeanClass("searchrelatedwordsaddwishcard", HotWordCardBean.class);

        CardFactory.registerNodeClass("searchrelatedwordscard", RelatedWordsNode.class);
        CardFactory.registerCardBeanClass("searchrelatedwordscard", HotWordCardBean.class);

        // The history bubble key pairs HistoryToggleNode with HistoryToggleCardBean.
        CardFactory.registerNodeClass("searchhistorybubblecard", HistoryToggleNode.class);
        CardFactory.registerCardBeanClass("searchhistorybubblecard", HistoryToggleCardBean.class);

        // The simple hot word key renders with HotWordBaseNode.
        CardFactory.registerNodeClass("simplehotwordcard", HotWordBaseNode.class);
        CardFactory.registerCardBeanClass("simplehotwordcard", HotWordCardBean.class);
    }
}
