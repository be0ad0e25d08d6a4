/*
 * Extends the detail screenshot card with a title line and its own item sizing. bindCard applies
 * DetailScreenCardParams and finds the title before the superclass binds the rest of the view.
 * computeImageSize derives the item width from getColumnCount and the height from the portrait
 * aspect ratio. setCardBean lets the superclass bind first, then shows the title only for valid
 * data with a non-blank title.
 */
package com.huawei.appgallery.detail.detailbase.card.detailscreencardv2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenGeneralCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DetailColumnRes;
import com.tortetia.litegames.DetailScreenCardParams;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.UiHelper;

/**
 *  Detail screen card v2  
 *
 */
public class DetailScreenGeneralCardV2 extends DetailScreenGeneralCard{

    private TextView titleView;
    public DetailScreenGeneralCardV2(Context context) {
        super(context);
    }


    /**
     * set layout  view
     */
    @Override
    public DetailScreenGeneralCardV2 bindCard(View view){
        DetailScreenCardParams.applyLayout();
        titleView = view.findViewById(ResIds3.screen_card_title);
        ScreenUiHelper.addStartEndPaddingById(view, ResIds3.screen_card_title);
        super.bindCard(view);
        return this;
    }

    @Override
    protected void computeImageSize() {
        // Landscape multiplies the width by the ratio, and portrait divides by it. With a width of
        // 300 and a ratio of 2, the height would be 600 in landscape and 150 in portrait.
        int phoneWindowWidth = UiHelper.getCardWidthForColumns(ApplicationWrapper.getInstance().getContext(), getColumnCount(), this.getItemSpacing());
        int itemHeight;
        if (landscape) {
            itemHeight = (int) (phoneWindowWidth * UiHelper.getPortraitAspectRatio());
        } else {
            itemHeight = (int) (phoneWindowWidth / UiHelper.getPortraitAspectRatio());
        }
        this.setItemWidth(phoneWindowWidth);
        this.setItemHeight(itemHeight);
    }

    @Override
    public void setCardBean(CardBean cardBean){
        super.setCardBean(cardBean);
        bindTitle(cardBean);

    }

    private void bindTitle(CardBean cardBean   ){
        // The title is hidden first, so a reused card never keeps a previous bean's title when the
        // new one lacks a valid one.
        titleView.setVisibility(View.GONE);
        if (!(cardBean instanceof  DetailScreenBean)){
            return;
        }
        DetailScreenBean detailScreenBean = (DetailScreenBean) cardBean;
        if(hasValidData(detailScreenBean)){
            String title = detailScreenBean.getTitle();
            if (title != null && title.trim().length() > 0 ) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

    /**
     *
     * @return  column count
     */
    @Override
    public int getColumnCount() {
        int columnCount=0;
        // Screenshot mode reads the column count from resources for each orientation. Otherwise,
        // landscape uses DetailScreenCardParams.getColumnCount and portrait uses getColumnSpan.
        if (isScreenShot) {
           columnCount =  landscape ?context.getResources().getInteger(DetailColumnRes.screenshot_columns_landscape):
                              context.getResources().getInteger(DetailColumnRes.screenshot_columns_portrait);
        } else{
            columnCount = landscape ? DetailScreenCardParams.getColumnCount():DetailScreenCardParams.getColumnSpan() ;
        }
        return columnCount;
    }

    /**
     *
     * @return  landscape or not
     */
    @Override
    public boolean isLandscape() {
        return landscape;
    }
}
