/*
 * Shows an app's introduction text in a foldable text view. bindCard finds the layout, text and
 * arrow views and sets this card as their click and content-change listener; setCardBean then
 * hides the whole section when the intro is empty and passes the text to setDescContent. The
 * two-line fold limit and resizing are set on every setCardBean call, whatever the bean type.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetailappintrocardv2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.basecard.BaseDescFoldingCard;
import com.huawei.appgallery.detail.detailbase.common.ArrowImageView;
import com.huawei.appgallery.detail.detailbase.common.FoldingTextView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ResIds3;

public class GameDetailAppIntroCard extends BaseDescFoldingCard {

    private GameDetailAppintroBean introBean;
    private View introLayout;

    public GameDetailAppIntroCard(Context context) {
        super(context);
    }

    private void setupAccessibility(View rootView) {
        // Applies the default side margins to the view with the intro layout id inside the given
        // root.
        ScreenUiHelper.setDefaultSideMarginsById(rootView, ResIds3.appintro_layout);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof GameDetailAppintroBean) {
            this.introBean = (GameDetailAppintroBean) cardBean;
            // Null or empty intro text hides the section (GONE also removes its space);
            // setDescContent still runs with that value.
            if (TextUtils.isEmpty(introBean.getAppIntro_())) {
                introLayout.setVisibility(View.GONE);
            } else {
                introLayout.setVisibility(View.VISIBLE);
            }
            setDescContent(introBean.getAppIntro_());
        }
        // Runs even when the bean is of another type, so foldingTextView must already be bound by
        // bindCard.
        foldingTextView.setMaxLine(2);
        foldingTextView.setResize(true);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        // bindView must run before setCardBean, which dereferences introLayout and foldingTextView
        // assigned here.
        setupAccessibility(rootView);
        this.contentView = rootView;
        this.introLayout = rootView.findViewById(ResIds3.appintro_layout);
        foldingTextView = (FoldingTextView) rootView.findViewById(ResIds3.appintro_content);
        arrowImage = (ArrowImageView) rootView.findViewById(ResIds3.appintro_arrow);
        arrowImage.setOnClickListener(this);
        foldingTextView.setOnClickListener(this);
        foldingTextView.setOnContentChangedListener(this);
        setRootView(rootView);
        return this;
    }
}
