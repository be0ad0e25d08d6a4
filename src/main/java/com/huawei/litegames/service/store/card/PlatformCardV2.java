/*
 * Renders one entry of a three-place platform ranking. The item's flags pick a left, middle or
 * right layout, and each layout sizes the item box, the rank badge row and the button from the
 * content width. bindCard must run before setCardBean and bindData, because it looks up every view
 * they use. Heights come from width ratios unless the width falls below a threshold; in that case
 * fixed per-position dimensions replace them. A click opens the item unless its nonAdaptType is
 * non-zero, in which case a toast is shown instead.
 */
package com.huawei.litegames.service.store.card;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.button.LiteGameButton;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.store.bean.PlatformItemBeanV2;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.NumberFormatter;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;

public class PlatformCardV2 extends BaseDistCard {
    private ImageView appIcon;

    private RelativeLayout itemLayout;

    private LinearLayout sortIconLayout;

    private TextView appNameView;

    private TextView openCountView;

    private ImageView sortIcon;

    private ImageView sortIndexImage;

    private LiteGameButton appButton;

    public PlatformCardV2(Context context) {
        super(context);
    }

    /**
     * Applies the right item's height ratio to allWidth. For example, 300 px gives about 124 px,
     * so on a screen where 120 dp is 360 px the fallback is used. This one test decides the
     * fallback for all three positions.
     */
    private boolean isWidthBelowLimit(int allWidth) {
        return allWidth * 0.311F * 1.333F < UiHelper.dpToPx(context, 120);
    }

    /**
     * Half of what remains after the minigame_button_height dimension is taken from width. With
     * width 311 and a 72 px dimension, that is 119. The result goes negative when width is smaller
     * than the dimension.
     */
    private int getButtonMargin(int width) {
        return (width - (int) context.getResources().getDimension(R.dimen.minigame_button_height)) / 2;
    }

    // Falls back to a fixed dimension per rank position when the content is too narrow.
    private int getItemWidth(int contentWidth, int middleDp, String position) {
        // Callers pass the content width and use the result as a height. The ratio value middleDp
        // is returned unless the width test fails. In that case "1" picks the first-item
        // dimension, "2" the second, and any other string the third.
        if (isWidthBelowLimit(contentWidth)) {
            int itemWidth = 0;
            if ("1".equals(position)) {
                itemWidth = (int) context.getResources().getDimension(R.dimen.minigame_platform_card_first_item_width);
            } else if ("2".equals(position)) {
                itemWidth = (int) context.getResources().getDimension(R.dimen.minigame_platform_card_sec_item_width);
            } else {
                itemWidth = (int) context.getResources().getDimension(R.dimen.minigame_platform_card_third_item_width);
            }
            return itemWidth;
        }
        return middleDp;
    }

    /**
     * The rounded rectangle is built from the view's size each time the outline is requested, so
     * it follows resizes. Turning on clipping cuts the view's drawing to that shape.
     */
    private void applyRoundCorners(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), context.getResources()
                        .getDimension(R.dimen.gamecenter_default_corner_radius_m));
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Places the second-ranked item at the bottom start. With itemWidth 1000 and no fallback, the
     * box is 311 wide and about 452 high. The badge row's top margin is the middle height, about
     * 519, minus 452, which is 67, so the row is offset by the difference from the middle item.
     */
    private void layoutLeftItem(int itemWidth) {
        int layoutWidth = (int) (itemWidth * 0.311F);
        int layoutHeight = getItemWidth(itemWidth, (int) (itemWidth * 0.311F * 1.455F), "2");
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        itemLayout.setLayoutParams(relativeLayoutParams);
        itemLayout.setBackgroundResource(R.drawable.platform_background_color2);

        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) sortIconLayout.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        linearLayoutParams.topMargin = getItemWidth(itemWidth,
                (int) (itemWidth * 0.378F * 1.375F), "1") - layoutHeight;
        sortIconLayout.setLayoutParams(linearLayoutParams);

        sortIndexImage.setBackgroundResource(R.drawable.minigame_rank_no2background);
        sortIcon.setImageResource(R.drawable.minigame_rank_no2);

        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) appButton.getLayoutParams();
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        buttonParams.setMarginStart(getButtonMargin(layoutWidth));
        appButton.setLayoutParams(buttonParams);
    }

    /**
     * Places the first-ranked item in the centre, 378 wide and about 519 high for itemWidth 1000.
     * Unlike the side layouts, it sets no top margin or alignment rules on the badge row, and it
     * centres the button horizontally instead of giving it a margin.
     */
    private void layoutMiddleItem(int itemWidth) {
        int layoutWidth = (int) (itemWidth * 0.378F);
        int layoutHeight = getItemWidth(itemWidth, (int) (itemWidth * 0.378F * 1.375F), "1");
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 80);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        itemLayout.setLayoutParams(relativeLayoutParams);
        itemLayout.setBackgroundResource(R.drawable.platform_background_color1);

        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) sortIconLayout.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        sortIconLayout.setLayoutParams(linearLayoutParams);

        sortIndexImage.setBackgroundResource(R.drawable.minigame_rank_no1background);
        sortIcon.setImageResource(R.drawable.minigame_rank_no1);

        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) appButton.getLayoutParams();
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        appButton.setLayoutParams(buttonParams);
    }

    /**
     * Mirror of the left layout at the end edge, for the third-ranked item. Its height ratio is
     * smaller, so for itemWidth 1000 the box is 311 by about 414, and the badge row's top margin
     * is about 519 minus 414, which is 105.
     */
    private void layoutRightItem(int itemWidth) {
        int layoutWidth = (int) (itemWidth * 0.311F);
        int layoutHeight = getItemWidth(itemWidth,
                (int) (itemWidth * 0.311F * 1.333F), "3");
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        itemLayout.setLayoutParams(relativeLayoutParams);
        itemLayout.setBackgroundResource(R.drawable.platform_background_color2);

        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) sortIconLayout.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        linearLayoutParams.topMargin = getItemWidth(itemWidth,
                (int) (itemWidth * 0.378F * 1.375F), "1") - layoutHeight;
        sortIconLayout.setLayoutParams(linearLayoutParams);

        sortIndexImage.setBackgroundResource(R.drawable.minigame_rank_no3background);
        sortIcon.setImageResource(R.drawable.minigame_rank_no3);

        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) appButton.getLayoutParams();
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        buttonParams.setMarginEnd(getButtonMargin(layoutWidth));
        appButton.setLayoutParams(buttonParams);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // A bean of any other type stops here after the parent call, and the views are left as
        // they were.
        if (!(cardBean instanceof PlatformItemBeanV2)) {
            return;
        }
        // In a four-column layout, itemWidth is the content width minus two item spaces; otherwise
        // it is 80 percent of the content width minus the spaces. With content 1000 and space 24,
        // that gives 952 or 752.
        int itemSpaceWidth = (int) context.getResources().getDimension(R.dimen.minigame_platform_card_space_width);
        int parentWidth = ColumnUtils.getContentWidth(context, 0);
        int itemWidth = parentWidth - itemSpaceWidth * 2;
        int column = ColumnUtils.getColumnCount(context);
        if (column != 4) {

            itemWidth = (int) (ColumnUtils.getContentWidth(context, 0) * 0.8F - itemSpaceWidth * 2);
        }
        
        PlatformItemBeanV2 item = getItemBean();
        appButton.applyStyle(context.getResources().getColor(R.color.default_fill_color),
                context.getResources().getColor(R.color.minigame_theme_color), item);
        // isMiddle is checked before isLeft, so a bean with both flags set gets the middle layout,
        // and a bean with neither gets the right layout.
        if (item.isMiddle()) {

            layoutMiddleItem(itemWidth);
        } else if (item.isLeft()) {

            layoutLeftItem(itemWidth);
        } else {

            layoutRightItem(itemWidth);
        }

        ImageUtils2.loadImageWithIconName(appIcon, cardBean.getIcon_(), "iconflag");

        appNameView.setText(item.getName_());
        // A zero or negative count hides the view rather than showing a number.
        if (item.getSevenDaysOpenCount() <= 0) {

            openCountView.setVisibility(View.GONE);
        } else {
            openCountView.setVisibility(View.VISIBLE);
            openCountView.setText(NumberFormatter.formatNumber(item.getSevenDaysOpenCount()));
        }
        // The icon is fully opaque only when nonAdaptType_ is 0, the same value the click handler
        // requires before it opens the card.
        appIcon.setAlpha(((BaseDistCardBean) cardBean).getNonAdaptType_() == 0 ? 1f : 0.4f);
    }

    /**
     * One listener is shared by the icon, the box and the button. It reads the bean through
     * getItemBean at click time, so it acts on whichever bean is bound at that moment.
     */
    @Override
    public void bindData(CardDataSource cardDataSource) {
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Covers a click that arrives before any bean is stored.
                if (getItemBean() == null) {
                    AppLogger2.logError("PlatformCardV2", "Click CardBean is null");
                    return;
                }
                // Any non-zero nonAdaptType_ shows the age restriction toast instead of opening
                // the card.
                if (getItemBean().getNonAdaptType_() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), 1).show();
                } else {

                    ClickPlayCardHelper.openCard(context, getItemBean());
                }
            }
        };

        // Each view is checked, because findViewById gives null when the layout lacks that id.
        if (appIcon != null) {

            appIcon.setOnClickListener(clickListener);
        }
        if (itemLayout != null) {

            itemLayout.setOnClickListener(clickListener);
        }
        if (appButton != null) {

            appButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Looks up every view the other methods rely on and rounds the box corners once here rather
     * than on each bind. It returns this card.
     */
    @Override
    public BaseCard bindCard(View view) {
        appIcon = (ImageView) view.findViewById(R.id.platform_card_app_icon);
        itemLayout = (RelativeLayout) view.findViewById(R.id.platform_card_rcl_parent);
        applyRoundCorners(itemLayout);
        sortIconLayout = (LinearLayout) view.findViewById(R.id.sort_icon_ly);
        appNameView = (TextView) view.findViewById(R.id.platform_card_app_name);
        openCountView = (TextView) view.findViewById(R.id.platform_card_const);
        sortIcon = (ImageView) view.findViewById(R.id.sort_icon);
        sortIndexImage = (ImageView) view.findViewById(R.id.platform_card_sort_index_im);
        appButton = (LiteGameButton) view.findViewById(R.id.platform_card_app_down);
        setRootView(view);
        return this;
    }

    /**
     * Returns null when no bean is stored. Otherwise the stored bean is cast without a check, so a
     * bean of another type throws ClassCastException here.
     */
    public PlatformItemBeanV2 getItemBean() {
        return (cardBean != null) ? (PlatformItemBeanV2) cardBean : null;
    }
}
