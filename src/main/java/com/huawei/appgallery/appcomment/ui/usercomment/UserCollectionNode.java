/*
 * A comment node that keeps all of UserCommentNode's card setup and click wiring, but sends result
 * code 1005 instead of 1004 when a card's pop menu area is tapped.
 */
package com.huawei.appgallery.appcomment.ui.usercomment;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;

public class UserCollectionNode extends UserCommentNode {
    public UserCollectionNode(Context context) {
        super(context);
    }

    @Override
    public void setPopMenuLayout(UserCommentInfoCard userCommentInfoCard, CardDataSource cardDataSource) {
        userCommentInfoCard.getPopMenuLayout().setOnClickListener(
                new CardClickListener(cardDataSource, userCommentInfoCard, 1005));
    }
}
