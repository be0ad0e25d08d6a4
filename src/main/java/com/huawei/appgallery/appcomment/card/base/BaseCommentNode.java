/*
 * Base node for comment detail cards that styles a card's root view from a CSS stylesheet.
 * Subclasses build and attach their view, then call cssCardRender. That method fetches the
 * activity-scoped CommentItemViewModel and passes its stylesheet and detail id to cssRender, which
 * picks the matching rule and applies it to the view.
 */
package com.huawei.appgallery.appcomment.card.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemViewModel;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;

/**
 * 评论详情通用基类Node
 *
 */
public abstract class BaseCommentNode extends BaseNode {

    public BaseCommentNode(Context context, int ctype) {
        super(context, ctype);
    }

    /**
     * Does nothing unless the context is a FragmentActivity. Because ViewModelProvider is keyed on
     * the activity, every node in that activity gets the same view model instance.
     */
    public void cssCardRender(View view) {
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            CommentItemViewModel commentDetailCardViewModel = new ViewModelProvider(fragmentActivity).get(CommentItemViewModel.class);
            cssRender(view, commentDetailCardViewModel.getStyleSheet(),
                    commentDetailCardViewModel.getDetailId());
        }
    }

    public void cssRender(View view, CSSStyleSheet styleSheet, String detailId) {
        if (styleSheet != null) {
            CSSSelector selector = new CSSSelector(detailId);
            CSSRule rule = selector.getRule(styleSheet.getRootRule());
            // With no stylesheet, or no rule for this detail id, the view keeps its layout styling
            // untouched.
            if (rule != null) {
                CSSView cssView = CSSView.wrap(view, rule);
                cssView.render();
            }
        }
    }
}
