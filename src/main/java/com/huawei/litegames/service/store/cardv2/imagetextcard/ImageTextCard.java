/*
 * Renders one tile in a row of image-and-text game cards: a square rounded icon, the game name,
 * and either its tag or its formatted seven-day open count. build inflates the layout, rounds the
 * card and the icon frame, and sizes the tile so that a resource-given number of tiles plus
 * spacing fills the screen width between the default margins. setData resolves the context again,
 * binds the text and the icon, and dims the tile when the non-adapt type is nonzero. A tap on a
 * dimmed tile shows an age-restriction toast instead of opening the game.
 */
package com.huawei.litegames.service.store.cardv2.imagetextcard;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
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
import com.tortetia.litegames.ClickAnimationHelper;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.NumberFormatter;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class ImageTextCard extends FLCard<ImageTextCardData> {

    private Context context;
    private View cardView;
    private HwTextView nameView;
    private HwTextView openCountView;
    private HwImageView iconView;
    private RelativeLayout iconLayout;

    @Override
    protected void setData(FLContext flContext, FLCardDataGroup nodeGroup, ImageTextCardData data) {
        // Replaces the plain context set in build with the activity, when one can be found, before
        // any resource or image lookup here.
        context = resolveContext(flContext);
        data.parseAdaptInfo();
        loadIcon(data.getIconUrl());
        nameView.setText(data.getAppName());
        // A nonzero non-adapt type dims the card to the theme's disabled alpha. Otherwise alpha is
        // reset to 1, so an earlier dimming is undone.
        if (data.getAdaptInfo() != null && data.getAdaptInfo().getNonAdaptType() != 0) {
            TypedValue value = new TypedValue();
            context.getResources().getValue(R.dimen.appgallery_disabled_alpha, value, true);
            float alpha = value.getFloat();
            cardView.setAlpha(alpha);
        } else {
            cardView.setAlpha(1.0f);
        }
        // 七日打开次数 < 1000, 显示类型(tagName)
        if (data.getSevenDaysOpenCount() < 1000) {
            openCountView.setText(data.getTagName());
        } else {
            // From 1000 opens up, the formatted count replaces the tag name; for example, 1500
            // shows the formatted form of 1500.
            openCountView.setText(NumberFormatter.formatNumber(data.getSevenDaysOpenCount()));
        }
    }

    private void loadIcon(String url) {
        if (iconView == null) {
            return;
        }
        Module module = ComponentRepository.getRepository().lookup("ImageLoader");
        if (module == null) {
            return;
        }
        Drawable drawable = RoundDrawableFactory.createSolidDrawable(context,
                context.getResources().getDimension(R.dimen.gamecenter_default_corner_radius_m));
        ImageCache cache = module.create(ImageCache.class);
        cache.loadImage(url, new ImageLoadOptions.Builder2().setImageView(iconView).setPlaceholder(drawable)
                .setFadeIn(true).build());
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        // Uses the layout context directly; setData swaps in the resolved context later.
        context = flContext.getContext();
        cardView = LayoutInflater.from(context).inflate(R.layout.minigame_imagetextcard_layout, parent, false);
        // Both the whole card and the icon frame get the rounded clip, so the icon corners match
        // the card corners.
        applyRoundedOutline(cardView);
        iconLayout = cardView.findViewById(R.id.imagetext_card_icon_imageview_layout);
        applyRoundedOutline(iconLayout);
        iconView = cardView.findViewById(R.id.imagetext_card_icon_imageview);
        nameView = cardView.findViewById(R.id.imagetext_card_name);
        openCountView = cardView.findViewById(R.id.imagetext_card_open_count);
        // Must run after iconLayout is found, because it resizes that frame as well as the card.
        adjustCardSize();
        ClickAnimationHelper.addClickAnimation(cardView);
        return cardView;
    }

    /**
     * The radius is read through the context field each time the outline is built, not once at
     * this point.
     */
    private void applyRoundedOutline(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        context.getResources().getDimension(R.dimen.gamecenter_default_corner_radius_m));
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Sets the card width to the computed tile width and makes the icon frame a square of that
     * width. Inflating against the parent gives cardView layout params, so getLayoutParams returns
     * a value here when a parent is passed.
     */
    private void adjustCardSize() {
        if (context == null) {
            return;
        }
        int size = context.getResources().getInteger(R.integer.minigame_card_number_imagetextcard);
        int width =
                calcCardWidth(context, size, context.getResources().getDimensionPixelSize(R.dimen.minigame_imagetext_card_space));
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = width;
        cardView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = iconLayout.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width;
        iconLayout.setLayoutParams(layoutParams1);
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        // Reads the current data at tap time and ignores the tap when no data is bound.
        getRootView().setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ImageTextCardData data = getData();
                if (data == null) {
                    return;
                }
                if (data.getAdaptInfo() != null && data.getAdaptInfo().getNonAdaptType() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction),
                            Toast.LENGTH_LONG).show();
                } else {
                    launchCardDetail(data);
                }
            }
        });
    }

    protected Context resolveContext(@NonNull FLContext flContext) {
        Context activity = ActivityUtil.findActivity(flContext.getActivity());
        if (activity != null) {
            return activity;
        }
        return getRootView() != null ? getRootView().getContext() : flContext.getContext();
    }

    /**
     * Builds a new bean holding only the id, layout and package fields. With an empty package name
     * it reports the missing package instead of opening the card.
     */
    private void launchCardDetail(ImageTextCardData data) {
        if (!TextUtils.isEmpty(data.getPackageName())) {
            BaseDistCardBean card = new BaseDistCardBean();
            card.setAppid_(data.getAppId());
            card.setDetailId_(data.getDetailId());
            card.setLayoutID(data.getLayoutId());
            card.setLayoutName(data.getLayoutName());
            card.setPackage_(data.getPackageName());
            ClickPlayCardHelper.openCard(context, card);
        } else {
            FlexibleActionHelper.onPackageMissing();
        }
    }

    /**
     * Divides the screen width, minus the default start and end margins and the n-1 gaps, among n
     * tiles, rounding down by integer division; n must be at least 1. Example: width 1080, margins
     * 48 each, space 24, n 3 gives (1080 - 48 - 48 - 48) / 3 = 312.
     */
    private static int calcCardWidth(Context context, int n, int space) {
        return (ScreenUiHelper.getScreenWidth(context) - ScreenUiHelper.getDefaultStartMargin(context) -
                ScreenUiHelper.getDefaultEndMargin(context) - (space * (n - 1))) / n;
    }
}
