/*
 * Adapts the hot-word node for content search words. It supplies the layout to inflate and a
 * ContentSearchWordsCard as the card, and adds start and end padding to the content_layout view
 * inside the panel.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.card.ContentSearchWordsCard;
import com.huawei.appgallery.search.ui.card.HotWordBaseCard;

public class ContentSearchWordsNode extends HotWordBaseNode {
    public ContentSearchWordsNode(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold a view with id content_layout, because setContentLayoutPadding
        // looks that view up by id.
        return R.layout.content_search_words_node_layout;
    }

    @Override
    protected HotWordBaseCard getBaseCard(Context context) {
        return new ContentSearchWordsCard(context);
    }

    @Override
    protected void setContentLayoutPadding(View panelView) {
        View scrollView = panelView.findViewById(R.id.content_layout);
        ScreenUiHelper.addStartEndPadding(scrollView);
    }
}
