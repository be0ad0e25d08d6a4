/*
 * Event head-picture node that reuses SearchWapLinkNode's build, swapping in its own layout and a
 * SearchEventHeadPicCard.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.search.ui.card.SearchEventHeadPicCard;
import com.tortetia.litegames.SearchLayouts;

public class SearchEventHeadPicNode extends SearchWapLinkNode {

    public SearchEventHeadPicNode(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // The parent looks up SearchIds.bannerImage in this layout to size it, so the layout must
        // contain that id.
        return SearchLayouts.searchEventHeadPic;
    }

    @Override
    protected BaseCard createCard() {
        return new SearchEventHeadPicCard(context);
    }
}
