/*
 * Header card for a rich-media download block. bindCard looks up the banner image, title, subtitle
 * and download button. setCardBean lets the base bind the bean, then fills those views from a
 * SubstanceAppDlCardBean.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appmarket.service.store.awk.bean.SubstanceAppDlCardBean;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;

/**
 * 富媒体应用下载头部卡片：头图下方是标题、副标题与下载按钮
 */
public class SubstanceAppDlHeadCard extends BaseDistCard {
    private ImageView headImage;

    private TextView titleView;

    private TextView subTitleView;

    public SubstanceAppDlHeadCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        headImage = view.findViewById(R.id.app_image);
        titleView = view.findViewById(R.id.substance_title);
        subTitleView = view.findViewById(R.id.substance_text);
        setDownloadButton((DownloadButton) view.findViewById(R.id.downbtn));
        return this;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Other bean types get only the base binding, so the banner and texts keep their earlier
        // content.
        if (cardBean instanceof SubstanceAppDlCardBean) {
            SubstanceAppDlCardBean bean = (SubstanceAppDlCardBean) cardBean;
            ImageUtils2.loadImage(headImage, bean.getBannerUrl());
            // bindText is inherited. The title and subtitle go into this card's own text views,
            // which are not registered as the base name or intro views.
            bindText(titleView, bean.getTitle());
            bindText(subTitleView, bean.getSubTitle());
        }
    }
}
