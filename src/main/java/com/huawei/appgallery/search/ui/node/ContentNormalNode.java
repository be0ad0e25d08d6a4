/*
 * Composite search node whose getCard builds a new ContentNormalCard on the node's context each
 * time it is called.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;

import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.ContentNormalCard;

public class ContentNormalNode extends BaseCompositeNode {
    public ContentNormalNode(Context context) {
        super(context);
    }

    @Override
    public BaseCompositeCard getCard() {
        return new ContentNormalCard(context);
    }
}
