/*
 * Adapts the comment item card by switching its inherited user comment presenter, when one exists,
 * into mode 1 at construction; bean setting and view binding defer unchanged to the parent card.
 */
package com.huawei.appgallery.appcomment.card.commentmycard;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * 我的评论的卡片
 *
 */
public class CommentMyCard extends CommentItemCard {
    public CommentMyCard(Context context) {
        super(context);
        if (getUserCommentPresenter() != null) {
            getUserCommentPresenter().setMode(1);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
    }

    @Override
    public BaseCard bindCard(View view) {
        return super.bindCard(view);
    }
}
