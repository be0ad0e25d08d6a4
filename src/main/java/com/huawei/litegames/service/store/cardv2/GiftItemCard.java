/*
 * Shows one gift card in a flexible-layout list, with a poster, app icon, description, validity
 * dates and an obtain button. build inflates the layout, sizes it to the column grid and caches
 * the views. setClickAction then moves click handling from the whole card to the button only.
 * setData fills the views and prepares the button from a BaseDistCardBean assembled from the gift
 * data. The flContext and giftItemCardData fields, stored by build and setData, are what
 * GiftOpenClickListener reads when clicked. It shows an age-restriction toast, or opens the game
 * with the gift id and URL as extras and logs an analytics event.
 */
package com.huawei.litegames.service.store.cardv2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.litegames.service.store.bean.GameGiftAppData;
import com.huawei.litegames.service.store.bean.GiftItemCardData;
import com.huawei.litegames.service.store.bean.ImageVo;
import com.huawei.litegames.service.store.widget.ThemedProgressButton;
import com.tortetia.litegames.R;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ToastManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GiftItemCard extends FLCard<GiftItemCardData> {
    private static final String TAG = "GiftItemCard";
    private ImageView posterView;
    private ImageView appIconView;
    private TextView descriptionText;
    private TextView appNameText;
    private TextView effectivePeriodText;
    private DownloadButton openButton;
    /**
     * Last non-null data passed to setData. The click listener reads it later, so a click before
     * any setData only logs a warning.
     */
    private GiftItemCardData giftItemCardData;
    private FLContext flContext;

    /**
     * Only a screenshot sets isCustom, taking it from isImgTagZero; cover and big images always
     * load with it false. When no source yields a URL, the method only logs, and posterView keeps
     * whatever image it already had.
     */
    private void setPosterImage(GameGiftAppData gameGiftAppData, String coverImageUrl) {
        String posterUri = "";
        boolean isCustom = false;
        // Poster source priority: cover image, then first big image, then first screenshot
        if (!TextUtils.isEmpty(coverImageUrl)) {
            posterUri = coverImageUrl;
            AppLogger2.logVerbose(TAG, "setPosterImageView get image url from coverImage.");
        }
        List<ImageVo> bigImages = gameGiftAppData.getBigImages();
        // Only the first big image is tried. If it is null, the lookup goes on to the screenshots.
        if (TextUtils.isEmpty(posterUri) && !CollectionUtils.isEmpty(bigImages)) {
            ImageVo image = bigImages.get(0);
            if (image != null) {
                posterUri = image.getUrl();
                AppLogger2.logVerbose(TAG, "setPosterImageView get image url from bigImages.");
            }
        }
        if (TextUtils.isEmpty(posterUri)) {
            List<String> screenShots = gameGiftAppData.getScreenShots();
            if (!CollectionUtils.isEmpty(screenShots)) {
                posterUri = screenShots.get(0);
                isCustom = gameGiftAppData.isImgTagZero();
                AppLogger2.logVerbose(TAG, "setPosterImageView get image url from screenShots.");
            }
        }
        if (!TextUtils.isEmpty(posterUri)) {
            ImageLoader.loadImage(posterView, posterUri, isCustom, "app_default_icon", null);
        } else {
            AppLogger2.logWarning(TAG, "setPosterImageView posterUri is empty.");
        }
    }

    @NonNull
    private BaseDistCardBean buildCardBean(GiftItemCardData giftCardData) {
        BaseDistCardBean cardBean = new BaseDistCardBean();
        JsonObj data = giftCardData.getData();
        if (data != null) {
            cardBean.setLayoutID(data.optString("layoutId"));
            cardBean.setLayoutName(data.optString("layoutName"));
        }
        GameGiftAppData giftAppData = giftCardData.getGameGiftAppData();
        cardBean.setPackage_(giftAppData.getPkgName());
        cardBean.setAppid_(giftAppData.getAppId());
        cardBean.setDetailId_(giftCardData.getDetailId());
        cardBean.setCtype_(giftAppData.getCtype());
        cardBean.setBtnDisable_(giftAppData.getBtnDisable());
        cardBean.setNonAdaptDesc_(giftAppData.getNonAdaptDesc());
        cardBean.setNonAdaptType_(giftAppData.getNonAdaptType());
        cardBean.setNonAdaptIcon_(giftAppData.getNonAdaptIcon());
        return cardBean;
    }

    // Splits the remaining screen width evenly across the given number of columns
    private int calculateItemWidth(Context context, int columnCount) {
        // For example, with screen width 1080, margin 48, divider 24, a 48 dp value of 144 px and
        // 2 columns, the result is (1080 - 48 - 168 - 24) / 2 = 420.
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        int marginSize = CardDimensions.getHorizontalMargin();
        int itemSpace = CardDimensions.getDividerSize();
        int dpToPx = UiHelper.dpToPx(context, 48);
        return (screenWidth - marginSize - (itemSpace + dpToPx) - itemSpace * (columnCount - 1)) / columnCount;
    }

    private void adjustPosterLayout(Context context, View rootView, ViewGroup posterLayout) {
        int columnCount = ColumnUtils.getColumnCount(context);
        // A 4-column grid fits the full remaining width to one item; any other column count splits
        // it in two.
        int itemWidth = calculateItemWidth(context, columnCount != 4 ? 2 : 1);
        ViewGroup.LayoutParams rootLayoutParams = rootView.getLayoutParams();
        if (rootLayoutParams != null) {
            rootLayoutParams.width = itemWidth;
            rootView.setLayoutParams(rootLayoutParams);
        }
        ViewGroup.LayoutParams posterLayoutParams = posterLayout.getLayoutParams();
        if (posterLayoutParams != null) {
            posterLayoutParams.width = itemWidth;
            // The poster is kept at a 3:1 ratio, so a 420 px width gives a 140 px height.
            posterLayoutParams.height = itemWidth / 3;
        }
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parentView) {
        // Stored for the click listener, which returns early while it is still null.
        this.flContext = flContext;
        Activity context = ActivityUtil.findActivity(flContext.getContext());
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.minigame_list_item_gift_card, parentView, false);
        ViewGroup posterLayout = rootView.findViewById(R.id.gift_poster_layout);
        adjustPosterLayout(context, rootView, posterLayout);
        this.posterView = rootView.findViewById(R.id.gift_iv_poster);
        this.appIconView = rootView.findViewById(R.id.gift_iv_app_icon);
        this.descriptionText = rootView.findViewById(R.id.gift_tv_description);
        this.appNameText = rootView.findViewById(R.id.gift_tv_app_name);
        this.effectivePeriodText = rootView.findViewById(R.id.gift_tv_effective_period);
        this.openButton = rootView.findViewById(R.id.gift_open_btn);
        return rootView;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        super.setClickAction(flContext);
        View rootView = getRootView();
        if (rootView != null) {
            // Clears any root-level click listener left by the superclass, so that only the open
            // button reacts to clicks.
            rootView.setOnClickListener(null);
        }
        openButton.setOnClickListener(new GiftOpenClickListener());
    }

    @Override
    protected void setData(FLContext flContext, FLCardDataGroup group, GiftItemCardData giftCardData) {
        // A null argument returns early and leaves the previously bound content and data in place.
        if (giftCardData == null) {
            AppLogger2.logWarning(TAG, "setData giftItemCardData is null.");
            return;
        }
        giftItemCardData = giftCardData;
        String description = giftCardData.getDescription();
        if (TextUtils.isEmpty(description)) {
            descriptionText.setText("");
        } else {
            descriptionText.setText(description);
        }
        long beginTime = giftCardData.getAwardStartTime();
        long endTime = giftCardData.getAwardEndTime();
        // Both times must be positive for the period to show. They are formatted as epoch
        // milliseconds, since DateFormat treats a Number as a millisecond timestamp.
        if (beginTime <= 0 || endTime <= 0) {
            effectivePeriodText.setText("");
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String effectivePeriod = flContext.getContext().getResources().getString(R.string.minigame_gitf_effective_period, formatter.format(beginTime), formatter.format(endTime));
            effectivePeriodText.setText(effectivePeriod);
        }
        GameGiftAppData gameGiftAppData = giftCardData.getGameGiftAppData();
        if (gameGiftAppData == null) {
            AppLogger2.logWarning(TAG, "setData gameGiftAppData is null.");
        } else {
            String iconUri = gameGiftAppData.getIcon();
            if (iconUri != null) {
                ImageUtils2.loadImageWithIconName(appIconView, iconUri, "app_default_icon");
            }
            setPosterImage(gameGiftAppData, giftCardData.getCoverImage());
            String appName = gameGiftAppData.getAppName();
            if (TextUtils.isEmpty(appName)) {
                appNameText.setText("");
            } else {
                appNameText.setText(appName);
            }
            // A new themed button style is built on every setData call, using the theme colour and
            // the inverse primary text colour.
            ThemedProgressButton themedProgressButton = new ThemedProgressButton(flContext.getContext(),
                    ContextCompat.getColor(flContext.getContext(), R.color.minigame_theme_color),
                    ContextCompat.getColor(flContext.getContext(), R.color.appgallery_text_color_primary_inverse));
            openButton.setButtonStyle(themedProgressButton);
            BaseDistCardBean cardBean = buildCardBean(giftItemCardData);
            openButton.setParam(cardBean);
            // refreshStatus runs after setParam so the button state reflects the new bean. The
            // obtain label is written afterwards, making it the last text set on the percentage
            // view.
            openButton.refreshStatus();
            TextView buttonText = openButton.getPercentage();
            if (buttonText != null) {
                buttonText.setText(R.string.minigame_gift_obtain);
                openButton.setContentDescription(flContext.getContext().getString(R.string.minigame_gift_obtain));
            }
        }
    }

    /**
     * Each guard on a missing context or missing data logs and returns without doing anything.
     * Otherwise it shows the age-restriction toast or opens the game. An open attaches the award
     * id and click URL as extras, then records an event keyed by app id and gift id.
     */
    private class GiftOpenClickListener extends ThrottledClickListener {

        @Override
        public void onThrottledClick(View view) {
            String logMsg = "onSingleClick ";
            if (flContext == null) {
                AppLogger2.logWarning(TAG, logMsg + "mFlContext is null.");
                return;
            }
            Context context = flContext.getContext();
            if (context == null) {
                AppLogger2.logWarning(TAG, logMsg + "context is null.");
                return;
            }
            if (giftItemCardData == null) {
                AppLogger2.logWarning(TAG, logMsg + "mGiftItemCardData is null.");
                return;
            }
            GameGiftAppData gameGiftAppData = giftItemCardData.getGameGiftAppData();
            if (gameGiftAppData != null) {
                if (gameGiftAppData.getNonAdaptType() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction),
                            1).show();
                } else {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("gameGiftId", String.valueOf(giftItemCardData.getAwardId()));
                    extras.put("giftUri", giftItemCardData.getClickUrl());
                    BaseDistCardBean cardBean = buildCardBean(giftItemCardData);
                    ClickPlayCardHelper.openCardWithExtras(context, cardBean, extras);
                    // LinkedHashMap keeps appId ahead of giftId in the reported event parameters.
                    LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
                    eventMap.put("appId", gameGiftAppData.getAppId());
                    eventMap.put("giftId", String.valueOf(giftItemCardData.getAwardId()));
                    AnalyticsUtils.onEventWithMap("1330100103", eventMap);
                }
                return;
            }
            AppLogger2.logWarning(TAG, logMsg + "gameGiftAppData is null.");
        }
    }

}
