/*
 * Builds a floating guide overlay from the hiboard_guide_view layout and attaches it to the
 * activity's decor view in the top end corner, above the app's content. show positions it, sets
 * the lottie icon animation, hides the icon when a preference flag is set, and installs a click
 * handler. A click reports the event, hands off to HiboardGuideManager, stores the hide flag in
 * the same preference file that updateGuideVisibility reads, and hides the overlay. releaseView
 * detaches the overlay and clears both references, so show works only before releaseView.
 */
package com.huawei.fastapp.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.fastapp.R;
import com.huawei.fastapp.app.utils.DisplayUtils;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutUtils;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.SharedPreferencesWrapper;
import com.tortetia.litegames.HiboardGuideManager;
import com.tortetia.litegames.HiboardGuideReporter;

public class GuideView extends LinearLayout {
    private static final String TAG = "GuideView";
    /**
     * Preference key whose true value hides iconView; the click handler sets it and each show
     * reads it.
     */
    public static final String ICON_HIDE_FLAG_KEY = "icon_hiboard_guide_hide_flag";
    private View rootView;
    private ImageView iconView;

    public GuideView(Activity activity) {
        super(activity);
        // The content is inflated with no parent, so rootView is not a child of this GuideView;
        // show later attaches it to the decor view.
        FastLogUtils.i(TAG, "guideView create");
        //添加内容布局
        rootView = View.inflate(activity, R.layout.hiboard_guide_view, null);
        iconView = rootView.findViewById(R.id.id);
    }

    private void updateGuideVisibility(Activity activity) {
        if (activity == null) {
            return;
        }
        if (iconView == null) {
            return;
        }
        SharedPreferencesWrapper sp = new SharedPreferencesWrapper(activity, "add_game_to_hiboard_sp_name");
        // Defaults to false, so the icon is visible until the guide has been clicked once.
        boolean isHide = sp.getBoolean(ICON_HIDE_FLAG_KEY, false);
        iconView.setVisibility(isHide ? GONE : VISIBLE);
    }

    private FrameLayout.LayoutParams createLayoutParams(final Activity activity, DisplayInfo displayInfo) {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        int marginEnd = activity.getResources().getDimensionPixelSize(R.dimen.hiboard_guide_margin_end);
        int marginTop = activity.getResources().getDimensionPixelSize(R.dimen.hiboard_guide_margin_top);
        layoutParams.setMarginEnd(marginEnd);
        boolean isFullScreen = displayInfo.isFullScreen();
        // Full screen with a notch in portrait adds the status bar height, other full-screen cases
        // use the bare dimen, and non-full-screen windows also add the status bar. With a 24px
        // dimen and an 80px status bar, a notched portrait full-screen window gets 104, a
        // landscape full-screen one gets 24.
        if (displayInfo.isFullScreen() && DisplayCutoutUtils.queryHasNotchInScreen(activity) &&
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.topMargin = marginTop + DisplayUtils.getStatusBarHeight(activity);
        } else {
            layoutParams.topMargin = isFullScreen ? marginTop : (marginTop + DisplayUtils.getStatusBarHeight(activity));
        }
        return layoutParams;
    }

    /**
     * 移除引导条View生成的资源
     *
     * @param context context
     */
    public void releaseView(Context context) {
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            // Hidden before removal; both references are then cleared, so a second call finds
            // rootView null and does nothing.
            rootView.setVisibility(GONE);
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            iconView = null;
            rootView = null;
        }
    }

    /**
     * 添加引导条到最上层view，浮在应用组件上
     *
     * @param activity    参数
     * @param displayInfo 参数
     */
    public void show(final Activity activity, DisplayInfo displayInfo) {
        // Needs rootView, so this must run before releaseView.
        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.hiboard_guide_lottie);
        lottieAnimationView.setAnimation("hiboard_guide_icon_shortcut.json");
        final FrameLayout.LayoutParams lp = createLayoutParams(activity, displayInfo);
        //设置窗口
        ViewGroup contentView =
                CommonUtils.checkedCast(activity.getWindow().getDecorView(), ViewGroup.class, false);
        rootView.setLayoutParams(lp);
        rootView.setVisibility(View.VISIBLE);
        // Runs after the root is made visible, so a set flag hides only the icon child while the
        // rest of the overlay still shows.
        updateGuideVisibility(activity);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // A view can have only one parent and addView throws otherwise, so any earlier attachment
        // is undone first; show can then run again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        final String accessibility = activity.getString(R.string.hiboard_guide_content_description);
        contentView.addView(rootView);
        rootView.setContentDescription(accessibility);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HiboardGuideReporter.report(activity, "2");
                HiboardGuideManager.getInstance().onGuideClick(activity);
                SharedPreferencesWrapper sp = new SharedPreferencesWrapper(activity, "add_game_to_hiboard_sp_name");
                // Persisting the flag makes every later show hide the icon through
                // updateGuideVisibility.
                sp.putBoolean(ICON_HIDE_FLAG_KEY, true);
                view.setVisibility(GONE);
            }
        });
    }
}
