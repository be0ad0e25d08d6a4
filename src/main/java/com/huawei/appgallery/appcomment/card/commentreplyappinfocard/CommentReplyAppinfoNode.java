/*
 * Hosts one reply app-info card. The node inflates the layout detached and pads its start and end,
 * then binds and registers the card. It adds the view to the parent at full width and wrapped
 * height.
 */
package com.huawei.appgallery.appcomment.card.commentreplyappinfocard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.tortetia.litegames.LayoutRes2;

/**
 * 评论详情回复的应用信息的容器
 *
 */
public class CommentReplyAppinfoNode extends BaseNode {

    public CommentReplyAppinfoNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        // With a null parent, the inflated root's layout attributes are not applied, so explicit
        // params are supplied when adding it below.
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.comment_reply_appinfo_card, null);
        ScreenUiHelper.addStartEndPadding(rootView);
        CommentReplyAppinfoCard appinfoCard = new CommentReplyAppinfoCard(context);
        appinfoCard.bindCard(rootView);
        addCard(appinfoCard);
        // The view is added only after the card is bound and registered, so the card already owns
        // its views when they join the parent.
        parent.addView(rootView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }
}
