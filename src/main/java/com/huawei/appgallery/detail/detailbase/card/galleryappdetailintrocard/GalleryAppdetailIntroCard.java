/*
 * Shows an app introduction card with three text views: title, intro text and tariff description.
 * bindCard looks up the views and applies start/end padding and side margins. It must run before
 * setCardBean, which fills each view from a GalleryDetailAppIntroBean or hides the view when its
 * text is empty.
 */
package com.huawei.appgallery.detail.detailbase.card.galleryappdetailintrocard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ResIds3;

public class GalleryAppdetailIntroCard extends BaseDistCard {
    private TextView introContentView;

    private TextView tariffView;

    public GalleryAppdetailIntroCard(Context context) {
        super(context);
    }

    /**
     * Null counts as empty here, so a missing field hides its view rather than leaving blank
     * space. A view hidden earlier is shown again when a later bean has text for it.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
        // A bean of any other type is stored but leaves the views untouched.
        if (cardBean instanceof GalleryDetailAppIntroBean) {
            GalleryDetailAppIntroBean introBean = (GalleryDetailAppIntroBean) cardBean;
            setTextOrHide(nameView, introBean.getName_());
            setTextOrHide(introContentView, introBean.getAppIntro_());
            setTextOrHide(tariffView, introBean.getTariffDesc_());
        }
    }

    @Override
    public BaseCard bindCard(View view) {

        ScreenUiHelper.addStartEndPaddingById(view, ResIds3.appdetail_intro_layout);
        // nameView is inherited; assigning it here lets setCardBean reach the title through
        // setTextOrHide.
        nameView = (TextView) view.findViewById(ResIds3.appdetail_intro_title);
        introContentView = (TextView) view.findViewById(ResIds3.appdetail_intro_content);
        tariffView = (TextView) view.findViewById(ResIds3.appdetail_intro_tariff);

        ScreenUiHelper.setDefaultSideMargins(introContentView);
        ScreenUiHelper.setDefaultSideMargins(tariffView);

        setRootView(view);
        return this;
    }
}
