/*
 * Shows the app card of a directly-played ad: icon, name, tag, a carousel of popularity lines and
 * a gradient background sized to the screen width. setRpkInfo fills the card from a QueryRpkInfo,
 * formatting the seven-day open count by magnitude, and ends with showContent, which reveals the
 * background and starts the carousel. A click on the card reports to DirectlyPlayAdReporter before
 * notifying the event handler. onTouchEvent finds a sibling DirectlyPlayAdTopWidgetView's close
 * button and declines touches that start over it.
 */
package com.huawei.quickgame.ad.directlyplay.api.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickgame.ad.directlyplay.api.bean.QueryRpkInfo;
import com.huawei.quickgame.ad.directlyplay.api.bean.RpkExtraInfo;
import com.huawei.quickgame.ad.directlyplay.carousel.CarouselView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.DirectlyPlayAdReporter;
import com.tortetia.litegames.DirectlyPlayEventHandler;
import com.tortetia.litegames.GradientStrokeDrawable;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.ScreenUtils;

import java.util.Locale;

public class DirectlyPlayAdWidgetView extends RelativeLayout {
    private static final String TAG = "DirectlyPlayWidgetView";

    /**
     * Serve both as the range limits and as the divisors in formatOpenCount.
     */
    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;
    private DirectlyPlayEventHandler eventHandler;
    private LinearLayout contentLayout;
    private LinearLayout backgroundLayout;
    private ImageView iconView;
    private TextView appNameText;
    private CarouselView carousel;
    private TextView tagText;
    private ImageView badgeIconOne;
    private ImageView badgeIconTwo;
    private ImageView badgeIconThree;
    private TextView openCountText;

    public DirectlyPlayAdWidgetView(Context context) {
        super(context);
        initView(context);
    }

    public DirectlyPlayAdWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Null returns the default string. Counts under 500, negatives included, return defaultCount
     * when it is non-empty and otherwise the default. Counts under 10000 use the plain plural, so
     * intValue cannot overflow. Larger counts are scaled to units of ten thousand or of a hundred
     * million.
     */
    private String formatOpenCount(Long openCount, String defaultCount) {
        Context context = getContext();
        String result = context.getString(LiteGamesResources.string.open_count_default);
        if (openCount == null) {
            return result;
        }
        if (openCount < 500) {
            return TextUtils.isEmpty(defaultCount) ? result : defaultCount;
        }

        if (openCount < TEN_THOUSAND) {
            result = context.getResources().getQuantityString(LiteGamesResources.plurals.open_count,
                    openCount.intValue(), openCount);
        } else if (openCount < HUNDRED_MILLION) {
            // For example, 123456 / 10000.0 is formatted as "12.3" and 250000000 falls to the next
            // branch as "2.5". The default locale sets the decimal separator, and quantity 1 picks
            // the plural form.
            String openCountString = String.format(Locale.getDefault(), "%.1f", openCount / (TEN_THOUSAND * 1.0));
            result = context.getResources().getQuantityString(LiteGamesResources.plurals.open_count_ten_thousand, 1,
                    openCountString);
        } else {
            String openCountString = String.format(Locale.getDefault(), "%.1f", openCount / (HUNDRED_MILLION * 1.0));
            result = context.getResources().getQuantityString(LiteGamesResources.plurals.open_count_hundred_million,
                    1, openCountString);
        }

        return result;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LiteGamesResources.layout.directly_play_ad_widget_view, this);
        contentLayout = view.findViewById(LiteGamesResources.id.widget_content_layout);
        backgroundLayout = view.findViewById(LiteGamesResources.id.widget_background_layout);
        // Runs after backgroundLayout is looked up, because setupBackground returns early when
        // that view is null.
        setupBackground();
        setOnClickListener(this::onViewClick);
        iconView = view.findViewById(LiteGamesResources.id.widget_icon);
        appNameText = view.findViewById(LiteGamesResources.id.widget_app_name);
        carousel = view.findViewById(LiteGamesResources.id.widget_carousel);
        tagText = view.findViewById(LiteGamesResources.id.widget_tag_text);
        badgeIconOne = view.findViewById(LiteGamesResources.id.widget_badge_icon_one);
        badgeIconTwo = view.findViewById(LiteGamesResources.id.widget_badge_icon_two);
        badgeIconThree = view.findViewById(LiteGamesResources.id.widget_badge_icon_three);
        DirectlyPlayAdReporter.bindBadgeViews(badgeIconOne, badgeIconTwo, badgeIconThree);

        openCountText = view.findViewById(LiteGamesResources.id.widget_open_count_text);
        setLimitTextSize(context);
    }

    private void onViewClick(View v) {
        reportClick();
        startCarousel();
        eventHandler.onMaskClick();
    }

    private void setupBackground() {
        if (backgroundLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
        // The background is stretched to the full screen width whatever the layout declares.
        int realWidth = ScreenUtils.getScreenWidth(getContext());
        layoutParams.width = realWidth;
        backgroundLayout.setLayoutParams(layoutParams);
        Resources resources = getContext().getResources();
        float density = resources.getDisplayMetrics().density;
        int color1 = resources.getColor(LiteGamesResources.color.widget_border_color);
        int[] color = new int[4];
        color[0] = resources.getColor(LiteGamesResources.color.widget_gradient_start);
        color[1] = resources.getColor(LiteGamesResources.color.widget_gradient_center);
        color[2] = resources.getColor(LiteGamesResources.color.widget_gradient_center);
        color[3] = resources.getColor(LiteGamesResources.color.widget_gradient_end);
        // The center color is repeated to give a four-stop gradient. The 1 and 20 values are dp,
        // scaled by density to pixels, and the background stays invisible until showContent.
        GradientStrokeDrawable colorDrawable = new GradientStrokeDrawable(color1, color, 1.0f * density,
                20.0f * density, getContext(), true);
        backgroundLayout.setBackground(colorDrawable);
        backgroundLayout.setVisibility(INVISIBLE);

    }


    /**
     * 获取小窗关闭按钮在屏幕中的区域
     *
     * @return 小窗关闭按钮在屏幕中的区域
     */
    private Rect getCloseButtonBoundsOnScreen() {
        // Returns null when there is no ViewGroup parent, no top widget sibling, or a close button
        // that is hidden or not yet laid out with a non-zero size.
        Rect rect = null;
        ViewParent viewParent = getParent();
        if (!(viewParent instanceof ViewGroup)) {
            return rect;
        }
        ViewGroup parent = (ViewGroup) viewParent;
        View view;
        for (int index = 0; index < parent.getChildCount(); index++) {
            view = parent.getChildAt(index);
            if (view instanceof DirectlyPlayAdTopWidgetView) {
                DirectlyPlayAdTopWidgetView topWidgetView = (DirectlyPlayAdTopWidgetView) view;
                view = topWidgetView.getCloseButton();

                if (view != null && view.getVisibility() == View.VISIBLE
                        && view.getWidth() > 0 && view.getHeight() > 0) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    rect = new Rect();
                    rect.set(location[0], location[1], location[0] + view.getWidth(),
                            location[1] + view.getHeight());
                }
                // Only the first top widget sibling is checked; the scan stops there even when its
                // button gives no bounds.
                break;
            }
        }
        return rect;
    }

    private void setLimitTextSize(Context context) {
        TextSizeUtils.limitTextSize(context, openCountText, openCountText.getTextSize(), 1.0F);
        TextSizeUtils.limitTextSize(context, appNameText, appNameText.getTextSize(), 1.0F);
        TextSizeUtils.limitTextSize(context, tagText, tagText.getTextSize(), 1.0F);

    }


    public void reportClick() {
        DirectlyPlayAdReporter.reportClick();
    }

    public void stopCarousel() {
        if (carousel != null) {
            carousel.startAutoScroll();
        }
    }

    public void reportExpose() {
        DirectlyPlayAdReporter.reportExpose();
    }


    /**
     * 显示内容
     */
    public void showContent() {
        if (backgroundLayout != null) {
            backgroundLayout.setVisibility(VISIBLE);
        }
        if (carousel != null) {
            carousel.startAutoScroll();
        }
    }

    public void startCarousel() {
        if (carousel != null) {
            carousel.stopAutoScroll();
        }
    }

    public void reportClose() {
        DirectlyPlayAdReporter.reportClose();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested, against raw screen coordinates. Returning false leaves the
        // whole gesture unclaimed by this card, so the close button under the finger can take it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect bounds = getCloseButtonBoundsOnScreen();
            if ((bounds != null) && bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setEventHandler(DirectlyPlayEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * 展示Rpk信息
     *
     * @param rpkInfo Rpk信息
     */
    public void setRpkInfo(QueryRpkInfo rpkInfo) {
        if (rpkInfo == null) {
            return;
        }
        FastLogUtils.d(TAG, "set rpk info" + rpkInfo.getAppName());
        Context context = getContext();
        // Returns before starting any Glide load or view update when the activity behind the
        // context is gone.
        if (ActivityUtil.isActivityUnavailable(context)) {
            return;
        }
        String icon = rpkInfo.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(context).load(icon).into(iconView);
        }
        String appName = rpkInfo.getAppName();
        // Empty icon, name or tag values leave what the layout already shows.
        if (!TextUtils.isEmpty(appName)) {
            appNameText.setText(appName);
        }

        RpkExtraInfo rpkExtraInfo = rpkInfo.getExtraInfo();
        // Without extra info the carousel keeps its previous contents. The two rank descriptions
        // are passed through unformatted.
        if (rpkExtraInfo != null) {
            String sevenDaysOpenCount = formatOpenCount(rpkExtraInfo.getSevenDaysOpenCount(),
                    rpkExtraInfo.getSevenDaysOpenCountDesc());
            carousel.setContents(sevenDaysOpenCount, rpkExtraInfo.getBestsellerRankDesc(),
                    rpkExtraInfo.getPopularRankDesc());
        }
        String tagName = rpkInfo.getTagName();
        if (!TextUtils.isEmpty(tagName)) {
            tagText.setText(tagName);
        }
        // Reached for every non-null rpkInfo with a live activity, even when every field was
        // empty.
        showContent();
    }
}
