/*
 * Renders one horizontal card for a game entry, with a rounded icon, a title line and an optional
 * subtitle line, and on a tap either opens the game or warns about an age restriction. build
 * inflates the layout and caches the context and views, and setData then uses them to load the
 * icon and bind the text, so build must run before setData. The seven-day open count decides both
 * the text and its styling: below 1000 the tag name replaces the count, and from 10000 up the
 * count gets a rounded tinted background and the accent color. A nonzero non-adapt type dims the
 * card and turns a tap into a toast.
 */
package com.huawei.litegames.service.store.cardv2.horizontaliconcard;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.widget.imageview.RoundDrawableFactory;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.service.flexible.FlexibleActionHelper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.NumberFormatter;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class HorizontalIconCard extends FLCard<HorizontalIconCardData> {

    /**
     * Set in build and reused by setData and the click listener for resources, colors and toasts.
     */
    private Context context;
    private View cardView;
    private HwImageView iconView;
    private HwTextView titleView;
    private HwTextView subtitleView;

    @Override
    protected void setData(FLContext flContext, FLCardDataGroup nodeGroup, HorizontalIconCardData data) {
        // Parsed first so that updateDisabledAlpha sees this data's adapt info.
        data.parseAdaptInfo();
        loadIcon(data.getIconUrl());
        bindTitle(data);
        bindSubtitle(data);
        updateDisabledAlpha(data);
    }

    /**
     * Dims the whole card to the theme's disabled alpha when the data has a nonzero non-adapt
     * type. A missing adapt info or type 0 sets full opacity, so a card that was dimmed before
     * becomes opaque again.
     */
    private void updateDisabledAlpha(HorizontalIconCardData data) {
        HorizontalIconCardData.AdaptInfo adaptInfo = data.getAdaptInfo();
        if (adaptInfo == null || adaptInfo.getNonAdaptType() == 0) {
            cardView.setAlpha(1.0f);
            return;
        }
        TypedValue value = new TypedValue();
        // The alpha is stored as a float resource, so it is read through TypedValue with reference
        // resolution and not through getDimension.
        context.getResources().getValue(R.dimen.appgallery_disabled_alpha, value, true);
        float alpha = value.getFloat();
        cardView.setAlpha(alpha);
    }

    /**
     * With a card name, the title shows the name. Without one, the open-count text moves up into
     * the title with the subtitle styling, and the title is hidden if that text is empty too.
     */
    private void bindTitle(HorizontalIconCardData data) {
        if (!TextUtils.isEmpty(data.getCardName())) {
            titleView.setText(data.getCardName());
            titleView.setBackgroundColor(context.getColor(R.color.transparent));
            // Clears any start and end padding that applyTextBackground may have given this view
            // in an earlier bind, and keeps the top and bottom padding.
            titleView.setPaddingRelative(0, titleView.getPaddingTop(), 0, titleView.getPaddingBottom());
            titleView.setTextColor(context.getColor(getTitleColor(data)));
        } else {
            String subtitleText = getOpenCountText(data);
            if (TextUtils.isEmpty(subtitleText)) {
                titleView.setVisibility(View.GONE);
                return;
            }
            titleView.setText(subtitleText);
            applyTextBackground(data, titleView);
            titleView.setTextColor(context.getColor(getSubtitleColor(data)));
        }
        titleView.setVisibility(View.VISIBLE);
    }

    private int getTitleColor(HorizontalIconCardData data) {
        return R.color.appgallery_text_color_primary;
    }

    /**
     * Shows the subtitle only when both the open-count text and the card name are present. With no
     * name, that text already sits in the title, so it is never shown twice.
     */
    private void bindSubtitle(HorizontalIconCardData data) {
        String subtitleText = getOpenCountText(data);

        if (TextUtils.isEmpty(subtitleText) || TextUtils.isEmpty(data.getCardName())) {
            subtitleView.setVisibility(View.GONE);
            return;
        }
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitleText);
        subtitleView.setTextColor(context.getColor(getSubtitleColor(data)));
        bindSubtitleStyle(data);
    }

    private void bindSubtitleStyle(HorizontalIconCardData data) {
        applyTextBackground(data, subtitleView);
    }

    /**
     * Below 10000 opens the text sits on a transparent background. From 10000 up it gets start and
     * end padding, zero top and bottom padding, and a rounded pill tinted with the subtitle color.
     * For example, a count of 2500 stays plain, while 25000 gets the pill.
     */
    private void applyTextBackground(HorizontalIconCardData data, HwTextView view) {
        if (view == null) {
            return;
        }
        if (data.getSevenDaysOpenCount() < 10000) {
            view.setBackgroundColor(context.getColor(R.color.transparent));
        } else {
            view.setPaddingRelative(context.getResources()
                    .getDimensionPixelSize(R.dimen.appgallery_card_elements_margin_m), 0, context.getResources()
                    .getDimensionPixelSize(R.dimen.appgallery_card_elements_margin_m), 0);
            GradientDrawable drawable = createRoundedDrawable(context.getResources()
                    .getDimensionPixelSize(R.dimen.appgallery_default_corner_radius_s));
            drawable.setColor(context.getColor(R.color.minigame_horizontal_card_subtitle_color));
            view.setBackground(drawable);
        }
    }

    /**
     * Returns without loading when the icon view is missing or no "ImageLoader" module is
     * registered. Otherwise the loader fills the icon from the URL, shows a solid rounded
     * placeholder until then, and fades the image in.
     */
    private void loadIcon(String url) {
        if (iconView == null) {
            return;
        }
        Module module = ComponentRepository.getRepository().lookup("ImageLoader");
        if (module == null) {
            return;
        }
        Drawable drawable = RoundDrawableFactory.createSolidDrawable(context,
                context.getResources().getDimension(R.dimen.appgallery_default_corner_radius_l));
        ImageCache cache = module.create(ImageCache.class);
        cache.loadImage(url, new ImageLoadOptions.Builder2().setImageView(iconView).setPlaceholder(drawable)
                .setFadeIn(true).build());
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        // Resolved before inflation, so the inflated views and later bindings use the activity
        // context when one can be found.
        context = resolveContext(flContext);
        cardView = LayoutInflater.from(context)
                .inflate(R.layout.minigame_horizontaliconcard_layout, parent, false);
        iconView = cardView.findViewById(R.id.horizon_icon_card_icon);
        int cornerRadius = context.getResources()
                .getDimensionPixelSize(R.dimen.appgallery_default_corner_radius_l);
        // Applied as soon as the icon view is found. The radius is in pixels.
        applyCornerRadius(cornerRadius);
        titleView = cardView.findViewById(R.id.horizon_icon_card_title);
        subtitleView = cardView.findViewById(R.id.horizon_icon_card_subtitle);
        return cardView;
    }

    /**
     * Clips the icon to a rounded outline and overlays a rounded foreground drawable of the same
     * radius, so both edges line up.
     */
    private void applyCornerRadius(int radius) {
        iconView.setOutlineProvider(new RoundOutlineProvider(radius));
        iconView.setClipToOutline(true);
        Drawable drawable = RoundDrawableFactory.createRoundDrawable(context, radius);
        iconView.setForeground(drawable);
    }

    private GradientDrawable createRoundedDrawable(int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Uses the same 10000 threshold as applyTextBackground, so the accent color and the pill
     * background always appear together.
     */
    private int getSubtitleColor(HorizontalIconCardData data) {
        // 小于 10 000 次，次数数字染色为次要文本色
        if (data.getSevenDaysOpenCount() < 10000) {
            return R.color.appgallery_text_color_secondary;
        } else {
            return R.color.mini_game_accent;
        }
    }

    /**
     * Example: 800 opens gives the tag name, 5000 gives the formatted count in the secondary
     * color, and 25000 gives the formatted count in the accent color. A null tag name is treated
     * as empty by the callers' TextUtils.isEmpty checks.
     */
    private String getOpenCountText(HorizontalIconCardData data) {
        // 7日打开次数小于1000，显示游戏类型
        if (data.getSevenDaysOpenCount() < 1000) {
            return data.getTagName();
        }
        // 7日打开次数不小于1000，格式化后展示
        return NumberFormatter.formatNumber(data.getSevenDaysOpenCount());
    }

    /**
     * Prefers the activity found from the layout context's activity, then the root view's context,
     * then the layout context itself.
     */
    private Context resolveContext(FLContext flContext) {
        Context activity = ActivityUtil.findActivity(flContext.getActivity());
        if (activity != null) {
            return activity;
        }
        return getRootView() != null ? getRootView().getContext() : flContext.getContext();
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        // One listener instance is set on both the icon and the root view, so a tap on either goes
        // through the same check. A nonzero non-adapt type in the bean built from the current data
        // shows a long age-restriction toast; otherwise the game launches.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A fresh bean is built on each tap from whatever data is bound at that moment.
                BaseDistCardBean bean = getData().toCardBean();
                if (bean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction),
                            Toast.LENGTH_LONG).show();
                } else {
                    launchGame(bean);
                }
            }
        };
        if (iconView != null) {
            iconView.setOnClickListener(clickListener);
        }
        if (getRootView() != null) {
            getRootView().setOnClickListener(clickListener);
        }
    }

    /**
     * An empty package name cannot be opened, so the method reports the missing package and logs a
     * warning instead of opening the card.
     */
    private void launchGame(BaseDistCardBean card) {
        if (TextUtils.isEmpty(card.getPackage_())) {
            FlexibleActionHelper.onPackageMissing();
            AppLogger2.logWarning("HorizontalIconCard", "launch the fastGame failed: parse packageName empty.");
        } else {
            ClickPlayCardHelper.openCard(context, card);
        }
    }

    /**
     * Rebuilds the rounded rectangle from the view's current width and height each time the
     * outline is requested, so the clip follows size changes.
     */
    private static class RoundOutlineProvider extends ViewOutlineProvider {
        private final int radius;

        public RoundOutlineProvider(int radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
