/*
 * Standard app row card. bindCard looks up the icon, name, intro, quick-app badge, download button
 * and tag views by id, then sets the root width to an even share of the screen. setCardBean lets
 * the base bind the bean first and then fills or hides the tag. getNormalCardBean narrows the
 * stored bean so that only NormalCardBean data reaches the tag logic. SafeAppCard builds on this
 * card by calling these methods through super first, so the views exist before it adds its own.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.tortetia.litegames.R;

/**
 * 普通应用卡片：图标、名称、简介、标签与下载按钮
 */
public class NormalCard extends BaseDistCard {
    /**
     * 标签文字，卡片没有标签时隐藏
     */
    protected TextView tagView;

    public NormalCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setIconView((ImageView) view.findViewById(R.id.appicon));
        setNameView((TextView) view.findViewById(R.id.item_title));
        setIntroView((TextView) view.findViewById(R.id.memo));
        setFastAppIconView((ImageView) view.findViewById(R.id.fast_app_icon));
        setDownloadButton((DownloadButton) view.findViewById(R.id.downbtn));
        tagView = (TextView) view.findViewById(R.id.promotion_sign);
        // The width is written only into existing layout params. A view that has no params yet
        // keeps its size from the layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = getItemWidth();
        }
        return this;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        NormalCardBean normalCardBean = getNormalCardBean();
        // tagView stays null when the layout has no promotion_sign view, and the bean is null for
        // other bean types. In either case the tag keeps whatever state an earlier bind left.
        if (normalCardBean != null && tagView != null) {
            bindTagInfo(normalCardBean, tagView);
        }
    }

    /**
     * 显示卡片的标签；没有标签名时隐藏
     */
    protected void bindTagInfo(NormalCardBean normalCardBean, View view) {
        String tagName = normalCardBean.getTagName_();
        // A view that is not a TextView is hidden as well, since it has no place for the text.
        if (TextUtils.isEmpty(tagName) || !(view instanceof TextView)) {
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view).setText(tagName);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 卡片数据；不是普通卡片数据时为 null
     */
    public NormalCardBean getNormalCardBean() {
        return cardBean instanceof NormalCardBean ? (NormalCardBean) cardBean : null;
    }

    /**
     * 卡片宽度：屏幕宽度按每行卡片数均分
     */
    protected int getItemWidth() {
        // Math.max turns a configured count of 0 or less into 1, so the division cannot be by
        // zero. For example, a 1080 px screen with 2 cards per line gives 540 px per card.
        int perLine = Math.max(1, context.getResources().getInteger(R.integer.card_number_per_line));
        return ScreenUiHelper.getScreenWidth(context) / perLine;
    }
}
