/*
 * Shows an event header picture with an optional subtitle and ad tag. The icon loads with a named
 * default image, and the subtitle view is hidden with GONE when the bean has none. bindCard must
 * run before setCardBean, because subTitleView is used without a null check.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchEventHeadPicCardBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.IdRes;
import com.tortetia.litegames.ImageUtils2;

public class SearchEventHeadPicCard extends BaseCard {

    private HwTextView subTitleView;

    private HwTextView adTagView;

    public SearchEventHeadPicCard(Context context) {
        super(context);
    }

    /**
     * Loads the icon with the named default image. cardBean must already be set.
     */
    @Override
    protected void updateIcon() {
        ImageUtils2.loadImageWithIconName(iconView, cardBean.getIcon_(), "image_default_icon");
    }

    /**
     * Beans of other types still go to super, but they leave the subtitle and ad tag unchanged.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof SearchEventHeadPicCardBean) {
            SearchEventHeadPicCardBean searchEventHeadPicCardBean = (SearchEventHeadPicCardBean) cardBean;
            if (TextUtils.isEmpty(searchEventHeadPicCardBean.getSubTitle_())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(searchEventHeadPicCardBean.getSubTitle_());
                subTitleView.setVisibility(View.VISIBLE);
            }
            bindText(adTagView, searchEventHeadPicCardBean.getAdTagInfo_());
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        setIconView((ImageView) view.findViewById(IdRes.ICON));

        subTitleView = (HwTextView) view.findViewById(IdRes.SUB_TITLE);

        adTagView = (HwTextView) view.findViewById(IdRes.AD_TAG);

        setRootView(view);
        return this;
    }

}
