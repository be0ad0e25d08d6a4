/*
 * Shows a developer's-word section with an optional title and foldable body text. bindCard must
 * run first: it finds the section, title, text and arrow views and sets this card as listener for
 * clicks and content changes. setCardBean then shows the title only for a non-empty bean name,
 * hides the section when the resolved text is empty and passes that text to setDescContent; a bean
 * of another type hides the section.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetaildevwordcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.basecard.BaseDescFoldingCard;
import com.huawei.appgallery.detail.detailbase.common.ArrowImageView;
import com.huawei.appgallery.detail.detailbase.common.FoldingTextView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ResIds3;

public class GameDetailDevWordCard extends BaseDescFoldingCard {
    private GameDetailDevWordBean devWordBean;
    private View devWordView;
    private TextView devWordTitleView;

    public GameDetailDevWordCard(Context context) {
        super(context);
    }

    private void setupAccessibility(View rootView) {
        // Applies the default side margins to the section layout found by id inside the root.
        ScreenUiHelper.setDefaultSideMarginsById(rootView, ResIds3.devword_layout);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof GameDetailDevWordBean) {
            devWordBean = (GameDetailDevWordBean) cardBean;
            // getName_ comes from the base card bean; a null or empty name hides the title view.
            if (!TextUtils.isEmpty(cardBean.getName_())) {
                devWordTitleView.setText(cardBean.getName_());
                this.devWordTitleView.setVisibility(View.VISIBLE);
            } else {
                this.devWordTitleView.setVisibility(View.GONE);
            }
            // getDevWord_ may resolve from the bean's list, so the visibility check and the shown
            // content use the same fallback text.
            if (TextUtils.isEmpty(devWordBean.getDevWord_())) {
                devWordView.setVisibility(View.GONE);
            } else {
                devWordView.setVisibility(View.VISIBLE);
            }
            setDescContent(devWordBean.getDevWord_());
        } else {
            // Any other bean type hides the section; the title and content are left as they were.
            devWordView.setVisibility(View.GONE);
        }
        // Runs for any bean type, limiting the folded text to two lines with resizing on.
        foldingTextView.setMaxLine(2);
        foldingTextView.setResize(true);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        setupAccessibility(rootView);
        this.contentView = rootView;
        this.devWordView = rootView.findViewById(ResIds3.devword_layout);
        foldingTextView = (FoldingTextView) rootView.findViewById(ResIds3.devword_content);
        arrowImage = (ArrowImageView) rootView.findViewById(ResIds3.devword_arrow);
        devWordTitleView = (TextView) rootView.findViewById(ResIds3.devword_title);
        arrowImage.setOnClickListener(this);
        foldingTextView.setOnClickListener(this);
        foldingTextView.setOnContentChangedListener(this);
        setRootView(rootView);
        return this;
    }
}
