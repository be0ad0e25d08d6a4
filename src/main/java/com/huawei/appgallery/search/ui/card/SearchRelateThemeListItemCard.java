/*
 * Binds a related-theme bean to an item view. bindCard finds the icon, title, tag text, badge,
 * divider and footer views. setCardBean then loads the banner into the icon view, sets the title
 * and tag text, picks a badge from the style type and passes the divider and footer to
 * setViewsVisibility, which subclasses may override. bindCard must run before setCardBean, which
 * relies on the views it stores.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchRelateThemeItemCardBean;
import com.huawei.appgallery.search.ui.widget.TagTextView;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.Dimens;
import com.tortetia.litegames.Drawables;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.ViewIds;

public class SearchRelateThemeListItemCard extends BaseCompositeItemCard
{

    private ImageView dividerView;
    private TagTextView tagTextView;
    private ImageView badgeView;
    private View footerView;
    /**
     * Style type values that show a badge: 3 selects theme_badge_style_3 and 7 selects
     * theme_badge_style_7. Both are set in the constructor.
     */
    private int badgeStyleType;
    private int altBadgeStyleType;

    public SearchRelateThemeListItemCard(Context context)
    {
        super(context);
        this.badgeStyleType = 3;
        this.altBadgeStyleType = 7;
        return;
    }

    /**
     * Hides the divider on the last item and always hides the footer. Both views must be non-null
     * here.
     */
    protected void setViewsVisibility(ImageView dividerView, View footerView, boolean isPageLast)
    {
        if (this.isLastItem()) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        footerView.setVisibility(View.GONE);
        return;
    }

    @Override
    public void setCardBean(CardBean cardBean)
    {
        // Other bean types are ignored entirely, including the super call, so the views keep their
        // previous content.
        if ((cardBean instanceof SearchRelateThemeItemCardBean))
        {
            super.setCardBean(cardBean);
            SearchRelateThemeItemCardBean themeBean = ((SearchRelateThemeItemCardBean) cardBean);
            ImageUtils.asynLoadImage(this.getIconView(), themeBean.getBannerUrl_(), "image_default_icon");
            this.bindText(this.getNameView(), themeBean.getTitle_());
            String subTitle = themeBean.getSubTitle_();
            String adTagInfo = themeBean.getAdTagInfo_();
            // Padding applies only when a subtitle exists. For example, an empty subtitle passes 0
            // together with the ad tag info.
            int tagPadding = 0;
            if (!StringUtils2.isEmpty(subTitle)) {
                tagPadding = ((int) this.context.getResources().getDimension(Dimens.theme_tag_padding));
            }
            this.tagTextView.setTagText(subTitle, adTagInfo, tagPadding);
            // Example: style 3 shows badge 3, style 7 shows badge 7, and any other value, such as
            // 5, hides the badge, so a rebound view never keeps an old badge.
            if (themeBean.getStyleType_() != this.badgeStyleType) {
                if (themeBean.getStyleType_() != this.altBadgeStyleType) {
                    this.badgeView.setVisibility(View.GONE);
                } else {
                    this.badgeView.setImageResource(Drawables.theme_badge_style_7);
                    this.badgeView.setVisibility(View.VISIBLE);
                }
            } else {
                this.badgeView.setImageResource(Drawables.theme_badge_style_3);
                this.badgeView.setVisibility(View.VISIBLE);
            }
            this.setViewsVisibility(this.dividerView, this.footerView, themeBean.isPageLast());
        }
        return;
    }

    @Override
    public BaseCard bindCard(View view)
    {
        this.setIconView(((ImageView) view.findViewById(ViewIds.theme_item_icon)));
        this.setNameView(((HwTextView) view.findViewById(ViewIds.theme_item_title)));
        this.tagTextView = ((TagTextView) view.findViewById(ViewIds.theme_item_tag_text));
        this.badgeView = ((ImageView) view.findViewById(ViewIds.theme_item_badge));
        this.dividerView = ((ImageView) view.findViewById(ViewIds.theme_item_divider));
        this.footerView = view.findViewById(ViewIds.theme_item_footer);
        this.setRootView(view);
        return this;
    }

    protected void loadImage()
    {
        return;
    }
}
