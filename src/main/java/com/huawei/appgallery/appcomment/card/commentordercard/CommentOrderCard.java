/*
 * Shows a comment list's title, filter and sort controls and label chips, and reports filter
 * changes to the rest of the app. The node must call bindCard first to find the title and label
 * views. setCardBean then fills both views from the bean and styles them from the activity-scoped
 * view model. When the title view reports a selection through onResult, the card packs star, type,
 * sort and tag into a serializable params object. It sends that object in a local broadcast.
 */
package com.huawei.appgallery.appcomment.card.commentordercard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemViewModel;
import com.huawei.appgallery.appcomment.impl.control.ResultCallback2;
import com.huawei.appgallery.appcomment.ui.view.CommentLabelView;
import com.huawei.appgallery.appcomment.ui.view.CommentTitleView;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ResourceIds19;

/**
 * 评论列表筛选排序的卡片
 *
 */
public class CommentOrderCard extends BaseCard implements ResultCallback2 {

    private CommentTitleView titleView;

    private CommentLabelView commentLabelView;

    private CommentOrderCardBean orderCardBean;

    private CommentItemViewModel viewModel;

    public CommentOrderCard(Context context) {
        super(context);
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            // ViewModelProvider on the activity returns one shared instance per activity, so every
            // card built on the same activity reads the same style sheet and detail id. For any
            // other context viewModel stays null, and the cards are left unstyled.
            viewModel = new ViewModelProvider(fragmentActivity).get(CommentItemViewModel.class);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentOrderCardBean == true) {
            // Data is bound only after bindView has found both views; a bean set earlier is still
            // stored by super, but orderCardBean is left unchanged.
            if (titleView != null && commentLabelView != null) {
                orderCardBean = (CommentOrderCardBean) cardBean;
                titleView.bindCommentBean(orderCardBean);
                titleView.setIsSpinnerClick(false);
                commentLabelView.setLabelData(orderCardBean);
                if (viewModel != null) {
                    // Both views use the same selector, built from the detail id, so they get the
                    // same matching rule.
                    applyCssStyle(titleView,viewModel.getStyleSheet(), viewModel.getDetailId());
                    applyCssStyle(commentLabelView,viewModel.getStyleSheet(), viewModel.getDetailId());
                }
            }
        }
    }

    /**
     * 设置css样式
     *
     * @param view       view
     * @param styleSheet StyleSheet
     * @param detailId   detailId
     */
    public void applyCssStyle(View view, CSSStyleSheet styleSheet, String detailId) {
        // This is a no-op when no style sheet is loaded or when no rule matches the selector.
        if (styleSheet != null) {
            CSSSelector cssSelector = new CSSSelector(detailId);
            CSSRule cssRule = cssSelector.getRule(styleSheet.getRootRule());
            if (cssRule != null) {
                CSSView cssView = CSSView.wrap(view, cssRule);
                cssView.render();
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // The layout is expected to contain both ids. The title view receives filter results
        // through this card's onResult.
        titleView = view.findViewById(ResourceIds19.comment_title_view);
        titleView.setOnFilterListener(this);
        commentLabelView = view.findViewById(ResourceIds19.comment_label_view);
        // Label taps go to the title view, so the title view handles label and spinner selections
        // alike.
        commentLabelView.setOnLabelClickListner(titleView);
        setRootView(view);
        return this;
    }

    @Override
    public void onResult(int star, int allType, int sort, String tag) {
        // Only receivers registered with LocalBroadcastManager in this process for this action see
        // the change. They read the params back under the extra key below.
        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentOrderFilter");
        CommentOrderFilterParams params = new CommentOrderFilterParams();
        params.setFilterStar(star);
        params.setFilterType(allType);
        params.setSortType(sort);
        params.setTag(tag);
        intent.putExtra("ACTION_PARAM_COMMENT_ORDER_FILTER", params);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
