/*
 * Big card that shows three images side by side. initView binds the three image views. setData
 * runs the base binding, fills the description, then hands the views and the bean's three big-card
 * URLs to setMorePic.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardEventListener;
import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.wisedist.R;

public class ThreePicBigCard extends AbstractBigCard {

    private LineImageView firstIcon;

    private LineImageView secondIcon;

    private LineImageView threeIcon;

    @Override
    public String getExposureAnchor() {
        // Anchor name used for exposure reporting of this card type.
        return "threePicture";
    }

    @Override
    public int getLayoutId() {
        return R.layout.wisedist_bigcard_three_picture_item;
    }

    @Override
    public void initView() {
        firstIcon = (LineImageView) rootView.findViewById(R.id.wisedist_searchbigcard_first_icon);
        secondIcon = (LineImageView) rootView.findViewById(R.id.wisedist_searchbigcard_second_icon);
        threeIcon = (LineImageView) rootView.findViewById(R.id.wisedist_searchbigcard_three_icon);
    }

    @Override
    public void setData(SafeAppCard safeAppCard, SafeAppCardBean safeAppCardBean, CardEventListener cardEventListener, Context context,
                        int resId) {
        super.setData(safeAppCard, safeAppCardBean, cardEventListener, context, resId);

        setDesViewData(safeAppCardBean, this);

        // The two arrays are matched by index: the first URL goes to firstIcon, the second to
        // secondIcon and the third to threeIcon.
        setMorePic(new LineImageView[] {firstIcon, secondIcon, threeIcon}, new String[] {
                safeAppCardBean.getSearchBigCardUrl_(), safeAppCardBean.getSearchBigCardSecUrl_(),
                safeAppCardBean.getSearchBigCardThdUrl_()}, safeAppCardBean, this);
    }

}
