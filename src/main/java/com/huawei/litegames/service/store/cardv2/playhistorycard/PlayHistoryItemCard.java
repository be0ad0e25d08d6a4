/*
 * Draws one play-history entry, with its app icon, name and a relative "last played" label, and
 * opens the app's card on click. build inflates one of two layouts depending on age-adapter mode
 * and sets margins. setData binds adapt info and the layout id onto the data, loads the icon,
 * fills the texts, and dims the entry when the app is not adapted. A click converts the data into
 * a BaseDistCardBean and then shows an age-restriction toast, reports a missing package, or passes
 * the bean to ClickPlayCardHelper. The relative label comes from counting calendar days between
 * the last play time and now.
 */
package com.huawei.litegames.service.store.cardv2.playhistorycard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.aguikit.widget.imageview.RoundDrawableFactory;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.flexible.FlexibleActionHelper;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ClickAnimationHelper;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ToastManager;

import java.util.Calendar;
import java.util.Date;

public class PlayHistoryItemCard extends FLCard<PlayHistoryItemCardData> {

    private ImageView appIcon;
    private TextView nameView;
    private TextView lastPlayView;
    private View itemLayout;
    /**
     * Resolved in build and again in each setData; the click listener, the icon placeholder and
     * the label text all read it.
     */
    private Context context;

    @Override
    protected void setData(FLContext flContext, FLCardDataGroup nodeGroup, PlayHistoryItemCardData data) {
        context = resolveContext(flContext);
        // Must run before updateItemAlpha and before any click, since it fills the adaptInfo that
        // both the bean conversion and the dimming read.
        data.bindLayoutData(nodeGroup);
        loadAppIcon(data);

        nameView.setText(data.getName());
        String timeText = getLastPlayText(data.getLastPlayTime());
        lastPlayView.setText(timeText);

        updateItemAlpha(data);
    }

    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {
        context = resolveContext(flContext);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without attaching; the caller attaches the returned view.
        View parentView = inflater.inflate(getItemLayoutId(context),
                viewGroup, false);
        appIcon = parentView.findViewById(R.id.appicon);
        nameView = parentView.findViewById(R.id.name);
        lastPlayView = parentView.findViewById(R.id.last_play_time);
        itemLayout = parentView.findViewById(R.id.item_layout);

        // Relies on itemLayout having been found just above; if it is missing, the margins are
        // left unchanged.
        applyCardMargins(context);
        ClickAnimationHelper.addClickAnimation(parentView);
        return parentView;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        // One throttled listener is shared by the icon and the whole root view, so tapping either
        // does the same thing.
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Converted on every click, so it reflects the data bound at that moment.
                BaseDistCardBean baseDistCardBean = getData().toBaseDistCardBean();
                if (baseDistCardBean == null) {
                    AppLogger2.logWarning("PlayHistoryItemCard", "data cannot be converted to BaseDistCardBean");
                    return;
                }
                // Any nonzero nonAdaptType blocks opening and shows the age-restriction message
                // instead.
                if (baseDistCardBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context,
                            context.getString(R.string.minigame_age_restriction), 1)
                            .show();
                    return;
                }

                // A null or empty package name goes to FlexibleActionHelper instead of opening the
                // card.
                if (TextUtils.isEmpty(baseDistCardBean.getPackage_())) {
                    FlexibleActionHelper.onPackageMissing();
                    return;
                }
                ClickPlayCardHelper.openCard(context, baseDistCardBean);
            }
        };
        if (appIcon != null) {
            appIcon.setOnClickListener(listener);
        }
        if (getRootView() != null) {
            getRootView().setOnClickListener(listener);
        }
    }

    /**
     * Same fallback order as the placeholder card: the Activity, then the root view's context,
     * then the FLContext's context.
     */
    protected Context resolveContext(@NonNull FLContext context) {
        Context findContext = ActivityUtil.findActivity(context.getActivity());
        if (findContext == null) {
            if (this.getRootView() != null) {
                findContext = this.getRootView().getContext();
            } else {
                findContext = context.getContext();
            }
        }
        return findContext;
    }

    private void loadAppIcon(PlayHistoryItemCardData itemCardData) {
        // The image loader comes from the "ImageLoader" module in the component repository. While
        // the icon loads, a solid drawable rounded with the medium default corner radius is shown.
        ImageCache imageCache = ComponentRepository.getRepository()
                .lookup("ImageLoader")
                .create(ImageCache.class);
        Drawable defaultDrawable = RoundDrawableFactory.createSolidDrawable(context,
                context.getResources().getDimension(R.dimen.appgallery_default_corner_radius_m));
        imageCache.loadImage(itemCardData.getIconUrl(), new ImageLoadOptions.Builder2()
                .setImageView(appIcon)
                .setPlaceholder(defaultDrawable)
                .build());
        // The app name doubles as the icon's accessibility description.
        appIcon.setContentDescription(itemCardData.getName());
    }

    private void updateItemAlpha(@NonNull PlayHistoryItemCardData cardData) {
        BaseCardBean baseCardBean = cardData.toBaseDistCardBean();
        // Uses the bean's nonAdaptType when conversion succeeds. Otherwise it falls back to
        // adaptInfo and treats missing adaptInfo as not adapted. Only the value 0 counts as
        // adapted.
        boolean adaptMode = baseCardBean == null ? cardData.getAdaptInfo() != null
                && cardData.getAdaptInfo().getNonAdaptType() == 0
                : baseCardBean.getNonAdaptType_() == 0;

        // mutate gives this view its own drawable state, so changing the alpha does not affect
        // other views sharing the same background drawable.
        Drawable drawable = itemLayout.getBackground().mutate();
        // 102 out of 255 equals 0.4, matching the alpha applied to the icon and both texts below.
        int itemAlpha = adaptMode ? 255 : 102;
        drawable.setAlpha(itemAlpha);
        appIcon.setAlpha(adaptMode ? 1.0f : 0.4f);
        nameView.setAlpha(adaptMode ? 1.0f : 0.4f);
        lastPlayView.setAlpha(adaptMode ? 1.0f : 0.4f);
    }

    private void applyCardMargins(Context context) {
        if (context == null || itemLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        // Age-adapter mode uses the larger safety margin on top; the bottom margin is always the
        // default vertical card spacing.
        int topMargin = FontScaleUtils.isAgeAdapterMode(context)
                ? context.getResources().getDimensionPixelSize(R.dimen.appgallery_safety_margin_l)
                : context.getResources().getDimensionPixelSize(R.dimen.appgallery_safety_margin_m);
        params.topMargin = topMargin;
        params.bottomMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.appgallery_default_card_space_vertical);
        itemLayout.setLayoutParams(params);
    }

    /**
     * Counts calendar-day boundaries, not 24-hour spans, because both times are truncated to local
     * midnight in the default time zone before subtracting. Played at 23:50 and checked at 00:10
     * the next day gives 1. A first time later than the second returns 0.
     */
    private int daysBetween(long firstTimeStamp, long secondTimeStamp) {
        if (firstTimeStamp > secondTimeStamp) {
            AppLogger2.logWarning("PlayHistoryItemCard", "secondTimeStamp should be less than firstTimeStamp");
            return 0;
        }
        Calendar firstCalendar = Calendar.getInstance();
        Date firstDate = new Date(firstTimeStamp);
        firstCalendar.setTime(firstDate);
        firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
        firstCalendar.set(Calendar.MINUTE, 0);
        firstCalendar.set(Calendar.SECOND, 0);
        firstCalendar.set(Calendar.MILLISECOND, 0);

        Calendar secondCalendar = Calendar.getInstance();
        Date secondDate = new Date(secondTimeStamp);
        secondCalendar.setTime(secondDate);
        secondCalendar.set(Calendar.HOUR_OF_DAY, 0);
        secondCalendar.set(Calendar.MINUTE, 0);
        secondCalendar.set(Calendar.SECOND, 0);
        secondCalendar.set(Calendar.MILLISECOND, 0);
        // Rounding after dividing by 86,400,000 ms absorbs daylight-saving days, where midnight to
        // midnight is 23 or 25 hours.
        return (int) Math.round((secondCalendar.getTime().getTime() - firstCalendar.getTime().getTime()) / 86400000.0);
    }

    @LayoutRes
    private int getItemLayoutId(Context context) {
        return FontScaleUtils.isAgeAdapterMode(context)
                ? R.layout.minigame_ageadapter_play_history_item_card
                : R.layout.minigame_play_history_item_card;
    }

    /**
     * Day thresholds and divisors used by getLastPlayText.
     */
    private static final int ONE = 1;
    private static final int SEVEN = 7;
    private static final int THIRTY = 30;
    private static final int A_YEAR = 365;
    private static final int DAYS_IN_A_WEEK = 7;
    private static final int DAYS_IN_A_MONTH = 30;

    private String getLastPlayText(long lastPlayTime) {
        String lastText;
        int actualMonth;
        int actualWeek;
        int actualDay;
        // A last play time in the future also yields 0 here and is shown as today.
        int dayInterval = daysBetween(lastPlayTime, System.currentTimeMillis());
        if (dayInterval < ONE) {
            lastText = context.getResources().getString(R.string.minigame_play_history_today);
        }

        // If the last play time is not more than 7 days.
        else if (dayInterval <= SEVEN) {
            // 1 to 7 days shows the day count directly; dividing by ONE leaves it unchanged.
            actualDay = dayInterval / ONE;
            lastText = context.getResources().getQuantityString(
                    R.plurals.minigame_play_history_some_today, actualDay, actualDay);

        }
        // If the last play time is not more than 30 days.
        else if (dayInterval <= THIRTY) {
            // 8 to 30 days is shown in whole weeks by integer division: 8 gives 1, 14 gives 2, 30
            // gives 4.
            actualWeek = dayInterval / DAYS_IN_A_WEEK;
            lastText = context.getResources().getQuantityString(
                    R.plurals.minigame_play_history_some_week, actualWeek, actualWeek);

        }
        // If the last play time is not more than 365 days.
        else if (dayInterval <= A_YEAR) {
            // 31 to 365 days is shown in 30-day months: 31 gives 1, 59 gives 1, 365 gives 12.
            actualMonth = dayInterval / DAYS_IN_A_MONTH;
            lastText = context.getResources().getQuantityString(
                    R.plurals.minigame_play_history_some_month, actualMonth, actualMonth);

        } else {
            // Anything past 365 days gets one fixed text with no count.
            lastText = context.getResources().getString(R.string.minigame_play_history_year);
        }
        return lastText;
    }
}
