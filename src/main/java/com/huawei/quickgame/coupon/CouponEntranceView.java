/*
 * Shows a floating coupon entrance over an activity's window, slides it in, can later shrink it
 * down to its icon, and opens the coupon dialog when tapped. The constructor inflates a container
 * and an entrance view, picked by orientation. show attaches the container to the window's root
 * view group, fills in the notice text, re-adds the entrance with a slide-in animation and binds
 * the click handler. shrink slides the entrance so only its icon stays in view. release detaches
 * the views and nulls all three view fields, and the posted callbacks check those fields before
 * using them.
 */
package com.huawei.quickgame.coupon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.coupon.bean.CouponEntranceData;
import com.huawei.quickgame.coupon.bean.NoticeInfo;
import com.tortetia.litegames.AppResources;
import com.tortetia.litegames.CouponDataManager;
import com.tortetia.litegames.CouponTracker;
import com.tortetia.litegames.DisplayConfig;
import com.tortetia.litegames.HostUtils;
import com.tortetia.litegames.StringUtils;

import java.util.Locale;

public class CouponEntranceView extends LinearLayout {
    private static final String TAG = "CouponEntranceView";

    /**
     * Notice text inside the entrance view. Its visibility tells the click handler whether the
     * entrance is still expanded or has been shrunk.
     */
    private TextView noticeText;

    /**
     * Outer view that show adds to the window's root. It holds the entrance view as its child.
     */
    private ViewGroup container;

    private View entranceView;

    public CouponEntranceView(Activity activity, boolean isLandscape) {
        super(activity);

        // Both views are inflated without a parent, so nothing is attached to the window until
        // show runs.
        if (isLandscape) {
            container = (ViewGroup) inflate(activity, AppResources.layout.coupon_entrance_container_land, null);
            entranceView = inflate(activity, AppResources.layout.coupon_entrance_land, null);
        } else {
            container = (ViewGroup) inflate(activity, AppResources.layout.coupon_entrance_container, null);
            entranceView = inflate(activity, AppResources.layout.coupon_entrance, null);
        }
        noticeText = (TextView) entranceView.findViewById(AppResources.id.notice_text);
    }

    public void release(Context context) {
        if (container != null) {
            container.clearAnimation();
            container.removeAllViews();
            ViewParent containerParent = container.getParent();
            if ((containerParent != null) && (containerParent instanceof ViewGroup)) {
                ViewGroup containerParentView = (ViewGroup) containerParent;
                containerParentView.removeView(container);
            }
            container.setVisibility(GONE);
        }
        if (entranceView != null) {
            entranceView.setVisibility(GONE);
        }

        // Once these are null, isShowing returns false and a pending slide or its end action
        // returns early on its null check.
        container = null;
        entranceView = null;
        noticeText = null;
    }

    public boolean isShowing() {
        // This reports the entrance view's own visibility, not whether it is attached. A click
        // sets it GONE, so the result turns false after a tap.
        return entranceView != null && (entranceView.getVisibility() == View.VISIBLE);
    }

    public void show(Activity activity, DisplayConfig displayConfig, boolean icon, boolean landscape) {
        FrameLayout.LayoutParams params = CouponTracker.createLayoutParams(activity, displayConfig, icon, landscape);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        ViewGroup rootView = HostUtils.findViewOfClass(decorView, ViewGroup.class, false);

        container.setLayoutParams(params);
        setData(activity);
        container.setVisibility(View.VISIBLE);

        // Android's addView throws for a view that already has a parent, so any earlier parent is
        // dropped first, for example on a second show.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        rootView.addView(container);
        // The entrance is taken out before its animation starts and added back at the end, so a
        // repeated show never adds it twice.
        container.removeView(entranceView);

        LottieAnimationView view = (LottieAnimationView) entranceView.findViewById(AppResources.id.entrance_icon);
        view.setAnimation("coupon_entrance_icon.json");

        entranceView.setLayoutParams(params);
        boolean rtl = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);
        Animation anim;
        // RELATIVE_TO_SELF -1.0 starts the view one full own width to the left of its place and
        // slides it to 0 for right-to-left locales. The else branch uses 1.0 to start one width to
        // the right.
        if (rtl) {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        entranceView.startAnimation(anim);
        container.addView(entranceView);

        bindClickListener(activity);
    }

    public void shrink(Activity activity) {
        FastLogUtils.iF(TAG, "shrink coupon entrance.");
        final boolean isEntranceRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
        // Posting queues the slide on the UI thread, so slideEntrance reads the widths of views
        // that have been laid out.
        entranceView.post(() -> slideEntrance(isEntranceRtl));
    }

    private void slideEntrance(boolean isRtl) {
        // release may have run between shrink and this posted call.
        if (entranceView == null) {
            return;
        }
        LottieAnimationView view = (LottieAnimationView) entranceView.findViewById(AppResources.id.entrance_icon);
        // The slide distance leaves only the icon in view. For example, a 300 px entrance with an
        // 80 px icon moves 220 px, to the right, or to the left for right-to-left.
        float disPix = entranceView.getWidth() - view.getWidth();

        entranceView.animate().translationX(isRtl ? -disPix : disPix)
                .setDuration(500).setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> onSlideFinished(isRtl, view)).start();
    }

    private void onSlideFinished(boolean isRtl, LottieAnimationView view) {
        // The views may have been released while the 500 ms slide ran.
        if (noticeText == null) {
            return;
        }
        // GONE removes the text from layout, while INVISIBLE hides it but keeps its space.
        if (!isRtl) {
            noticeText.setVisibility(GONE);
        } else {
            noticeText.setVisibility(INVISIBLE);
        }
        view.A();
    }

    private void setData(Activity activity) {
        CouponEntranceData couponEntranceData = CouponDataManager.getInstance().getEntranceData();
        // When the data or the message is missing, both notice texts keep their inflated content
        // and the font-size check is skipped.
        if (couponEntranceData == null) {
            FastLogUtils.eF(TAG, "CouponEntranceData is null");
            return;
        }
        NoticeInfo noticeInfo = couponEntranceData.getNoticeInfo();
        if (noticeInfo == null || StringUtils.isEmpty(noticeInfo.getMsg())) {
            FastLogUtils.eF(TAG, "null noticeInfo: " + noticeInfo);
            return;
        }
        // The container layout carries its own notice_text, so both copies receive the message.
        TextView containerNoticeText = container.findViewById(AppResources.id.notice_text);
        TextView entranceNoticeText = entranceView.findViewById(AppResources.id.notice_text);
        containerNoticeText.setText(noticeInfo.getMsg());
        entranceNoticeText.setText(noticeInfo.getMsg());
        float triggerSize = 1.75f;
        float fontScale = activity.getResources().getConfiguration().fontScale;

        // Only a font scale of 1.75 or more switches to a fixed 77 px size. For example, 2.0
        // switches, while 1.5 keeps the layout's size.
        if (fontScale >= triggerSize) {
            containerNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0f);
            entranceNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0f);
        }
    }
    private void bindClickListener(Activity activity) {
        entranceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FastLogUtils.iF(TAG, "click coupon entrance.");
                // The event value is "0" while the notice is visible and "1" once it is not, as
                // after a finished shrink.
                if (noticeText.getVisibility() == VISIBLE) {
                    CouponTracker.track(activity, CouponConstants.EventIds.ENTRANCE_CLICK_EVENT_ID,
                            CouponConstants.ZERO_VALUE);
                } else {
                    CouponTracker.track(activity, CouponConstants.EventIds.ENTRANCE_CLICK_EVENT_ID,
                            "1");
                }
                // Both views are hidden before the dialog opens, so isShowing turns false and the
                // entrance stays hidden until show is called again.
                v.setVisibility(GONE);
                container.setVisibility(GONE);
                CouponDialog couponDialog = CouponDialog.getInstance();
                couponDialog.show(activity);
                // The menu event is tracked with a null value.
                CouponTracker.track(activity, CouponConstants.EventIds.ENTRANCE_MENU_EVENT_ID, null);
            }
        });
    }
}
