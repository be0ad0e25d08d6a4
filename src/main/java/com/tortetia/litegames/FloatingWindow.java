package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.support.widget.SingleClickListener;

import java.lang.ref.WeakReference;

/**
 * The floating icon that a page's floating card puts over the page: it sits at the bottom end of
 * the screen's content and opens the card's detail page when tapped. One icon at a time; a new
 * init replaces the old one.
 */
public final class FloatingWindow {
    private static final String TAG = "FloatingWindow";

    private static final int ICON_SIZE_DP = 64;

    private static final int MARGIN_DP = 16;

    private static final FloatingWindow INSTANCE = new FloatingWindow();

    private WeakReference<ImageView> iconRef;

    private WeakReference<Activity> activityRef;

    private FloatingWindow() {
    }

    public static FloatingWindow getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the icon for the data on the context's screen, hidden until show(). A context without
     * a screen builds nothing.
     */
    public void init(Context context, FloatingCardData data) {
        remove();
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null || data == null) {
            AppLogger2.logWarning(TAG, "no screen or data for the floating icon");
            return;
        }
        final Context screen = activity;
        ImageView icon = new ImageView(activity);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getName())) {
            icon.setContentDescription(data.getName());
        }
        ImageUtils2.loadImage(icon, data.getIconUrl());
        final BaseDistCardBean cardBean = new BaseDistCardBean();
        cardBean.setDetailId_(data.getDetailId());
        cardBean.setName_(data.getName());
        cardBean.setLayoutID(data.getLayoutId());
        cardBean.setLayoutName(data.getLayoutName());
        icon.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ClickEventManager.handleCardClick(0, cardBean, screen);
            }
        });
        iconRef = new WeakReference<>(icon);
        activityRef = new WeakReference<>(activity);
        // The hidden icon goes onto the screen now so that the screen keeps it until show().
        attach(icon, activity);
    }

    private static boolean attach(ImageView icon, Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (ICON_SIZE_DP * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        int margin = (int) (MARGIN_DP * density);
        params.setMargins(margin, margin, margin, margin);
        content.addView(icon, params);
        return true;
    }

    /**
     * Puts the icon built by init over the screen's content.
     */
    public void show() {
        ImageView icon = iconRef != null ? iconRef.get() : null;
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (icon == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (icon.getParent() == null && !attach(icon, activity)) {
            return;
        }
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the icon, keeping it for a later show().
     */
    public void hide() {
        ImageView icon = iconRef != null ? iconRef.get() : null;
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the icon off its screen.
     */
    public void remove() {
        ImageView icon = iconRef != null ? iconRef.get() : null;
        if (icon != null && icon.getParent() instanceof ViewGroup) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
        iconRef = null;
        activityRef = null;
    }
}
