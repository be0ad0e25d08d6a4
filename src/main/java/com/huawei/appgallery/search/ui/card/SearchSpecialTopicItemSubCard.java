/*
 * Binds one special-topic search row: app icon, name, intro, memo, ad tag, download button, a line
 * image and a divider. bindCard looks up the views. The owner then stores the inflated view with
 * setItemView and calls setupItemLayout, setDividerHeight and updateIconMargins. setCardBean fills
 * the texts and chooses which of the line image and divider is visible. The layout helpers cast to
 * RelativeLayout.LayoutParams, so those views must sit in a RelativeLayout.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.tortetia.litegames.SearchDimens;
import com.tortetia.litegames.SearchDrawables;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.UiHelper;

public class SearchSpecialTopicItemSubCard extends BaseCompositeItemCard {

    /**
     * Holds the view found as SearchIds.lineImage, not the app icon, which goes through
     * setIconView and getIconView.
     */
    private ImageView iconView;

    private HwTextView memoView;

    private TextView adTagView;

    private View dividerView;

    /**
     * Stays null until setItemView; SearchSpecialTopicItemsCard treats that null as "stub not yet
     * inflated".
     */
    private View itemView;

    public SearchSpecialTopicItemSubCard(Context context) {
        super(context);
    }

    @Override
    protected void updateIcon() {
        ImageUtils.asynLoadImage(getIconView(), cardBean.getIcon_(), "app_default_icon");
    }

    /**
     * Start margin is lineMarginStart plus UiHelper.getActionBarHeight() plus itemIconSize, end
     * margin is lineMarginEnd; with 16, 56 and 40 px the start inset is 112 px. A null view is
     * ignored, and updateIconMargins later overwrites both values in the same params object.
     */
    private void setIconMargins(Context context, ImageView iconView) {
        if (iconView == null) {
            return;
        }
        RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams)iconView.getLayoutParams();
        int i = context.getResources().getDimensionPixelSize(SearchDimens.itemIconSize);
        marginLayoutParams.setMarginStart(
                context.getResources().getDimensionPixelSize(SearchDimens.lineMarginStart)
                        + UiHelper.getActionBarHeight() + i);
        marginLayoutParams.setMarginEnd(context.getResources().getDimensionPixelSize(SearchDimens.lineMarginEnd));
    }

    public View getItemView() {
        return this.itemView;
    }

    /**
     * Returns the bean's hide-line flag unchanged; subclasses may decide from something else.
     */
    protected boolean shouldHideLine(boolean isLastItem) {
        return isLastItem;
    }

    /**
     * Same sum as setIconMargins but with cardHorizontalMargin at both ends and no null check, so
     * bindCard must have found the line image first.
     */
    public void updateIconMargins() {
        RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams)this.iconView.getLayoutParams();
        int i = this.context.getResources().getDimensionPixelSize(SearchDimens.itemIconSize);
        marginLayoutParams.setMarginStart(
                this.context.getResources().getDimensionPixelSize(SearchDimens.cardHorizontalMargin)
                        + UiHelper.getActionBarHeight() + i);
        marginLayoutParams.setMarginEnd(this.context.getResources().getDimensionPixelSize(SearchDimens.cardHorizontalMargin));
    }

    /**
     * Needs setItemView first: it sets the row background and insets the child
     * SearchIds.itemLayout by cardHorizontalMargin on both sides.
     */
    public void setupItemLayout() {
        getItemView().setBackgroundResource(SearchDrawables.itemBackground);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getItemView()
                .findViewById(SearchIds.itemLayout).getLayoutParams();
        layoutParams.setMarginStart(this.context.getResources().getDimensionPixelSize(SearchDimens.cardHorizontalMargin));
        layoutParams.setMarginEnd(this.context.getResources().getDimensionPixelSize(SearchDimens.cardHorizontalMargin));
    }

    @Override
    public BaseCard bindCard(View view) {
        setIconView((ImageView)view.findViewById(SearchIds.appIcon));
        setNameView((HwTextView)view.findViewById(SearchIds.appTitle));
        setIntroView((HwTextView)view.findViewById(SearchIds.appInfo));
        setDownloadButton((DownloadButton)view.findViewById(SearchIds.downloadButton));
        this.adTagView = (TextView)view.findViewById(SearchIds.adTag);
        this.memoView = (HwTextView)view.findViewById(SearchIds.memo);
        this.iconView = (ImageView)view.findViewById(SearchIds.lineImage);
        this.dividerView = view.findViewById(SearchIds.divider);
        setIconMargins(view.getContext(), this.iconView);
        setRootView(view);
        return this;
    }

    /**
     * Requires bindCard, since dividerView is used without a null check.
     */
    public void setDividerHeight() {
        RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams)this.dividerView.getLayoutParams();
        marginLayoutParams.height = this.context.getResources().getDimensionPixelSize(SearchDimens.dividerHeight);
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Only a SearchSpecialTopicItemBean is bound. If shouldHideLine is true the line image is
     * hidden and the divider shows unless the bean is page-last; otherwise the line image shows
     * and the divider is hidden. E.g. hide-line true with page-last false returns early, divider
     * visible; with page-last true it falls through and both are hidden.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof SearchSpecialTopicItemBean) {
            SearchSpecialTopicItemBean item = (SearchSpecialTopicItemBean)cardBean;
            bindText(getNameView(), item.getName_());
            bindText(this.memoView, item.getMemo_());
            bindText(this.adTagView, item.getAdTagInfo_());
            bindText(getIntroView(), item.getTagName_());
            if (this.shouldHideLine(item.isHideLine())) {
                this.iconView.setVisibility(View.GONE);
                if (!item.isPageLast()) {
                    this.dividerView.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                this.iconView.setVisibility(View.VISIBLE);
            }
            this.dividerView.setVisibility(View.GONE);
        }
    }
}
