/*
 * Renders an AppDetailEditorRecommendBean as either a quote view or a plain text block. bindCard
 * looks up the child views once and must run before setCardBean. setCardBean then writes the body
 * text into the view the style picks and hides the other one.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailrecommendcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.widget.QuoteTextView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ResIds3;

/**
 * 精选评论推介卡片.
 */
public class AppDetailEditorRecommendCard extends BaseDistCard {

    private QuoteTextView quoteView;
    private TextView textView;
    private LinearLayout textContainer;
    private View contentView;

    public AppDetailEditorRecommendCard(Context context) {
        super(context);
    }


    @Override
    public void setCardBean(CardBean cardBean) {
        // The bean is stored before any check, so the card's bean field holds the last bean passed
        // in even when nothing is drawn.
        this.cardBean = cardBean;
        if (cardBean instanceof AppDetailEditorRecommendBean) {
            AppDetailEditorRecommendBean recommendBean = (AppDetailEditorRecommendBean) cardBean;
            String s = recommendBean.getBody_();
            // With an empty body the method returns before touching any view, so text and
            // visibility from a previous bind stay as they were.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // The whole text becomes the container's content description, so accessibility reads
            // the same text whichever of the two views shows it.
            contentView.setContentDescription(s);

            // style 1 shows plain text, any other style shows the quote view
            boolean isQuoteMode = recommendBean.getStyle() != 1;
            if (isQuoteMode) {
                quoteView.setContent(s);
                textContainer.setVisibility(View.GONE);
                quoteView.setVisibility(View.VISIBLE);
            } else {
                textView.setText(s);
                quoteView.setVisibility(View.GONE);
                textContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public AppDetailEditorRecommendCard bindCard(View view) {
        // Start and end padding goes on the root before the child lookups; the four view fields
        // stay null until this method runs, and setCardBean uses all of them.
        ScreenUiHelper.addStartEndPadding(view);
        contentView = view.findViewById(ResIds3.detail_editor_recommend_container);
        quoteView = (QuoteTextView) view.findViewById(ResIds3.detail_editor_recommend_quote);
        textView = (TextView) view.findViewById(ResIds3.detail_editor_recommend_text);
        textContainer = (LinearLayout) view.findViewById(ResIds3.detail_editor_recommend_body);
        setRootView(view);
        return this;
    }
}
