/*
 * Builds a floating welfare badge over an activity's window, fills in its text, slides it in,
 * shrinks it to an icon, and handles its click. The constructor inflates a container and an entry
 * view from one of two layout pairs. show() first fills both text views through applyCouponData,
 * from cached page data or push data. It then attaches the container to the decor view, picks a
 * Lottie icon, slides the entry in from the end edge and binds the click handler. shrink() posts
 * slideOut, whose end action calls resetEntrance; release() detaches and nulls the views, after
 * which isShowing, shrink and the layout updaters return early.
 */
package com.huawei.quickgame.welfare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;
import com.huawei.quickgame.welfare.receive.bean.QuickGamePushData;
import com.tortetia.litegames.AdEntranceManager;
import com.tortetia.litegames.WelfareDataManager;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.PushDataManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.WelfareEntranceReporter;

import java.util.Locale;
import com.tortetia.litegames.BooleanCallback2;

/**
 * coupon entrance view
 *
 */
public class WelfareEntranceView extends LinearLayout {
    /**
     * Log tag passed to every FastLogUtils call in this class.
     */
    private static final String TAG = "WelfareEntranceView";

    /**
     * Root view that show() adds to the activity's decor view; entryView is added inside it, and
     * release() sets this to null.
     */
    private ViewGroup containerView;

    /**
     * Badge that slides in, is clicked and shrinks; its visibility is what isShowing() reports.
     */
    private View entryView;

    /**
     * Text view inside entryView; the click handler reads its visibility to tell the expanded
     * badge from the shrunk one.
     */
    private TextView messageView;

    /**
     * Wall-clock time in ms of the last accepted click; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime = 0L;

    /**
     * Constructor for new welfare entrance, should call show() method to add entrance then.
     *
     * @param activity activity
     * @param isFastApp whether is fast app host
     */
    public WelfareEntranceView(Activity activity, boolean isFastApp) {
        super(activity);
        // The flag only selects which pair of layouts is inflated; both branches fill the same
        // three fields.
        if (isFastApp) {
            containerView =
                (ViewGroup) View.inflate(activity, LiteGamesResources.layout.fastapp_welfare_container, null);
            entryView = View.inflate(activity, LiteGamesResources.layout.fastapp_welfare_entrance, null);
        } else {
            containerView =
                (ViewGroup) View.inflate(activity, LiteGamesResources.layout.welfare_container, null);
            entryView = View.inflate(activity, LiteGamesResources.layout.welfare_entrance, null);
        }

        // Only entryView's text is cached here; the apply methods also look up a text view with
        // the same id inside containerView and set both.
        messageView = entryView.findViewById(LiteGamesResources.id.welfare_entrance_text);
    }

    /**
     * Maps the internal reminder type to the tab name handed to the detail dialog; any type other
     * than the two named ones, couponReceived included, yields "coupon", and null or empty yields
     * null after a warning.
     */
    private String getCouponType(String internalType) {
        if (TextUtils.isEmpty(internalType)) {
            FastLogUtils.wF(TAG, "empty live window type.");
            return null;
        }
        String externalType;
        if ("gameGiftReminder".equals(internalType)) {
            externalType = "dailyGift";
        } else if ("vouchersTaskReminder".equals(internalType)) {
            externalType = "voucherTask";
        } else {
            externalType = "coupon";
        }
        return externalType;
    }

    private void bindClickListener(final Activity activity, final String couponType) {
        entryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FastLogUtils.iF(TAG, "click welfare entrance.");
                // Debounce: a click 1000 ms or less after the last accepted one is dropped; with
                // lastClickTime 10000, a click at 10800 is ignored and one at 11001 is handled.
                if (System.currentTimeMillis() - lastClickTime <= 1000L) {
                    FastLogUtils.iF(TAG, "welfare entrance clicked too quickly");
                    return;
                }
                // Updated only for accepted clicks, so rapid taps do not keep extending the
                // blocked window.
                lastClickTime = System.currentTimeMillis();
                String externalType = WelfareEntranceReporter.getReportType(couponType);
                // Reports "0" while the text is still visible (before shrinking) and "1" after
                // resetEntrance has made it invisible.
                if (messageView.getVisibility() == View.VISIBLE) {
                    WelfareEntranceReporter.reportEntranceClick(activity, externalType, "0",
                        WelfareEntranceReporter.getExtraInfo(externalType));
                } else {
                    WelfareEntranceReporter.reportEntranceClick(activity, externalType, "1",
                        WelfareEntranceReporter.getExtraInfo(externalType));
                }
                // Both the badge and its container are hidden before the dialog opens, so
                // isShowing() returns false from here on.
                view.setVisibility(GONE);
                containerView.setVisibility(GONE);
                // The registered callback gets true, which the log line below describes as
                // restoring the resident entrance.
                BooleanCallback2 accountCallback =
                    AdEntranceManager.getInstance().getResidentEntranceCallback();
                if (accountCallback != null) {
                    FastLogUtils.iF(TAG, "recover resident entrance display.");
                    accountCallback.onResult(true);
                }

                // The dialog tab comes from getCouponType; the dialog-show report is sent only
                // when the manager says the dialog actually displayed.
                boolean displayed =
                    WelfareDetailDialogManager.getInstance().showBottomDialogWithTab(activity, getCouponType(couponType));
                if (displayed) {
                    WelfareEntranceReporter.reportDialogShow(activity);
                }
            }
        });
    }

    /**
     * End action of slideOut; it returns early when release() has already nulled messageView
     * before the 500 ms animation finished.
     */
    private void resetEntrance(final Activity activity, final LinearLayout containerLayout,
                               final LottieAnimationView entranceIcon) {
        if (messageView == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the text's space in the layout that the slide distance
        // was measured from.
        messageView.setVisibility(INVISIBLE);
        entryView.setContentDescription(activity.getString(LiteGamesResources.string.welfare_entrance_description));
        // Color 0 is fully transparent, so only the shrink background set next remains visible.
        entryView.setBackgroundColor(0);
        containerLayout.setBackground(
            activity.getResources().getDrawable(LiteGamesResources.drawable.welfare_entrance_shrink_background));
        // Replays the icon animation once the badge has collapsed to its icon.
        entranceIcon.playAnimation();
    }

    /**
     * Moves the badge toward the end edge until only its icon stays on screen, then resets it to
     * the shrunk look.
     */
    private void slideOut(boolean isRtl, final Activity activity) {
        if (entryView == null) {
            return;
        }
        final LottieAnimationView entranceIcon = entryView.findViewById(LiteGamesResources.id.welfare_entrance_icon);
        final LinearLayout containerLayout = entryView.findViewById(LiteGamesResources.id.welfare_entrance_layout);
        // The distance is the text part of the badge; a 300 px layout with an 80 px icon moves 220
        // px, rightward in LTR and leftward in RTL.
        float distance = containerLayout.getWidth() - entranceIcon.getWidth();
        // Runs a 500 ms accelerating ViewPropertyAnimator translation, so the view keeps its new
        // position after the animation ends.
        entryView.animate()
            .translationX(isRtl ? -distance : distance)
            .setDuration(500L)
            .setInterpolator(new AccelerateInterpolator())
            .withEndAction(() -> resetEntrance(activity, containerLayout, entranceIcon))
            .start();
    }

    /**
     * Uses the asset-reminder message from the cached page; returns false without touching the
     * views when it is missing.
     */
    private boolean applyAssetRemindCoupon(Activity activity) {
        QueryH5PageResponse response = WelfareDataManager.getInstance().getCachedPage();
        if (response == null || !response.isOk()) {
            FastLogUtils.eF(TAG, "setAssetRemindCouponData: invalid local response.");
            return false;
        }
        // Each link of the chain is checked for null before the message is read, so any absent
        // level ends in false instead of an exception.
        if (response.getPageData() == null || response.getPageData().getCoupon() == null
            || response.getPageData().getCoupon().getNoticeInfo() == null
            || TextUtils.isEmpty(response.getPageData().getCoupon().getNoticeInfo().getCouponAssetMsg())) {
            FastLogUtils.eF(TAG, "setAssetRemindCouponData: empty msg.");
            return false;
        }
        String displayMsg = response.getPageData().getCoupon().getNoticeInfo().getCouponAssetMsg();
        // The container and the entry each hold their own text view with this id, and both get the
        // same message.
        TextView containerText = containerView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        TextView entryText = entryView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        containerText.setText(displayMsg);
        entryText.setText(displayMsg);
        // From font scale 1.75 up, both texts get a fixed 77 px size in pixel units, which the
        // font scale does not enlarge further; at scale 2.0 they are 77 px, while at 1.5 the
        // layout size stays.
        boolean isLargeFont =
            activity.getResources().getConfiguration().fontScale >= 1.75;
        if (isLargeFont) {
            containerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
            entryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
        }
        return true;
    }

    /**
     * Same flow as the asset reminder, but uses the coupon claim message.
     */
    private boolean applyClaimCoupon(Activity activity) {
        QueryH5PageResponse response = WelfareDataManager.getInstance().getCachedPage();
        if (response == null || !response.isOk()) {
            FastLogUtils.eF(TAG, "setClaimCouponData: invalid local response.");
            return false;
        }
        if (response.getPageData() == null || response.getPageData().getCoupon() == null
            || response.getPageData().getCoupon().getNoticeInfo() == null
            || TextUtils.isEmpty(response.getPageData().getCoupon().getNoticeInfo().getCouponClaimMsg())) {
            FastLogUtils.eF(TAG, "setClaimCouponData: empty msg.");
            return false;
        }
        String displayMsg = response.getPageData().getCoupon().getNoticeInfo().getCouponClaimMsg();

        TextView containerText = containerView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        TextView entryText = entryView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        containerText.setText(displayMsg);
        entryText.setText(displayMsg);
        boolean isLargeFont =
            activity.getResources().getConfiguration().fontScale >= 1.75;
        if (isLargeFont) {
            containerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
            entryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
        }
        return true;
    }

    /**
     * Same flow, but reads the daily-gift notice message instead of the coupon notice.
     */
    private boolean applyDailyGift(Activity activity) {
        QueryH5PageResponse response = WelfareDataManager.getInstance().getCachedPage();
        if (response == null || !response.isOk()) {
            FastLogUtils.eF(TAG, "setDailyGiftData: invalid local response.");
            return false;
        }
        if (response.getPageData() == null || response.getPageData().getDailyGift() == null
            || response.getPageData().getDailyGift().getNoticeInfo() == null
            || TextUtils.isEmpty(response.getPageData().getDailyGift().getNoticeInfo().getMsg())) {
            FastLogUtils.eF(TAG, "setDailyGiftData: empty msg.");
            return false;
        }
        String displayMsg = response.getPageData().getDailyGift().getNoticeInfo().getMsg();

        TextView containerText = containerView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        TextView entryText = entryView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        containerText.setText(displayMsg);
        entryText.setText(displayMsg);
        boolean isLargeFont =
            activity.getResources().getConfiguration().fontScale >= 1.75;
        if (isLargeFont) {
            containerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
            entryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
        }
        return true;
    }

    /**
     * Picks the data source by reminder type; an unknown or null type logs and returns false, so
     * show() stops before attaching any view.
     */
    private boolean applyCouponData(Activity activity, String couponType) {
        if ("couponExpiredReminder".equals(couponType)) {
            return applyExpiredCoupon(activity);
        } else if ("couponReceived".equals(couponType)) {
            return applyReceivedCoupon(activity);
        } else if ("couponClaimReminder".equals(couponType)) {
            return applyClaimCoupon(activity);
        } else if ("couponAssetReminder".equals(couponType)) {
            return applyAssetRemindCoupon(activity);
        } else if ("vouchersTaskReminder".equals(couponType)) {
            return applyVoucherTask(activity);
        } else if ("gameGiftReminder".equals(couponType)) {
            return applyDailyGift(activity);
        } else {
            FastLogUtils.eF(TAG, "setData invalid coupon type.");
        }
        return false;
    }

    /**
     * Same flow, using the coupon-expired message from the cached page.
     */
    private boolean applyExpiredCoupon(Activity activity) {
        QueryH5PageResponse response = WelfareDataManager.getInstance().getCachedPage();
        if (response == null || !response.isOk()) {
            FastLogUtils.eF(TAG, "setNearExpirationCouponData: invalid local response.");
            return false;
        }
        if (response.getPageData() == null || response.getPageData().getCoupon() == null
            || response.getPageData().getCoupon().getNoticeInfo() == null
            || TextUtils.isEmpty(response.getPageData().getCoupon().getNoticeInfo().getCouponExpiredMsg())) {
            FastLogUtils.eF(TAG, "setNearExpirationCouponData: empty msg.");
            return false;
        }
        String displayMsg = response.getPageData().getCoupon().getNoticeInfo().getCouponExpiredMsg();

        TextView containerText = containerView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        TextView entryText = entryView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        containerText.setText(displayMsg);
        entryText.setText(displayMsg);
        boolean isLargeFont =
            activity.getResources().getConfiguration().fontScale >= 1.75;
        if (isLargeFont) {
            containerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
            entryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
        }
        return true;
    }

    /**
     * Unlike the other variants, reads the window title from the latest push data rather than the
     * cached page.
     */
    private boolean applyReceivedCoupon(Activity activity) {
        QuickGamePushData pushData = PushDataManager.getInstance().getPushData();
        if (pushData == null || pushData.getParam() == null) {
            FastLogUtils.eF(TAG, "setReceivedCouponData, empty push data.");
            return false;
        }
        String displayMsg = pushData.getParam().getWindowTitle();
        if (StringUtils.isEmpty(displayMsg)) {
            FastLogUtils.eF(TAG, "setReceivedCouponData, empty push windowTitle.");
            return false;
        }

        TextView containerText = containerView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        TextView entryText = entryView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        containerText.setText(displayMsg);
        entryText.setText(displayMsg);
        boolean isLargeFont =
            activity.getResources().getConfiguration().fontScale >= 1.75;
        if (isLargeFont) {
            containerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
            entryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
        }
        return true;
    }

    /**
     * Same flow, using the voucher-task notice message.
     */
    private boolean applyVoucherTask(Activity activity) {
        QueryH5PageResponse response = WelfareDataManager.getInstance().getCachedPage();
        if (response == null || !response.isOk()) {
            FastLogUtils.eF(TAG, "setVouchersTaskData: invalid local response.");
            return false;
        }
        if (response.getPageData() == null || response.getPageData().getVoucherTask() == null
            || response.getPageData().getVoucherTask().getNoticeInfo() == null
            || TextUtils.isEmpty(response.getPageData().getVoucherTask().getNoticeInfo().getMsg())) {
            FastLogUtils.eF(TAG, "setVouchersTaskData: empty msg.");
            return false;
        }
        String displayMsg = response.getPageData().getVoucherTask().getNoticeInfo().getMsg();

        TextView containerText = containerView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        TextView entryText = entryView.findViewById(LiteGamesResources.id.welfare_entrance_text);
        containerText.setText(displayMsg);
        entryText.setText(displayMsg);
        boolean isLargeFont =
            activity.getResources().getConfiguration().fontScale >= 1.75;
        if (isLargeFont) {
            containerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
            entryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0F);
        }
        return true;
    }

    /**
     * release welfare entrance resources.
     *
     * @param context context
     */
    public void release(Context context) {
        // Clears the container's animation and children, then detaches it from whatever parent
        // show() gave it.
        if (containerView != null) {
            containerView.clearAnimation();
            // Removing all children also detaches entryView from the container.
            containerView.removeAllViews();
            ViewParent containerParent = containerView.getParent();
            if (containerParent != null
                && (containerParent instanceof ViewGroup)) {
                ((ViewGroup) containerParent).removeView(containerView);
            }
            containerView.setVisibility(GONE);
        }
        if (entryView != null) {
            entryView.setVisibility(GONE);
        }
        // After nulling, isShowing() is false and updateFastAppLayout, updatePetalLiteLayout and
        // shrink return early.
        containerView = null;
        entryView = null;
        messageView = null;
    }

    /**
     * whether welfare entrance is showing
     *
     * @return result
     */
    public boolean isShowing() {
        // True only while the entry exists and is VISIBLE; a click sets it GONE, so this turns
        // false after a tap.
        return entryView != null
            && entryView.getVisibility() == View.VISIBLE;
    }

    /**
     * update layout with fast app display info
     *
     * @param activity activity
     */
    public void updateFastAppLayout(final Activity activity,
                                    DisplayInfo displayInfo) {
        // Both views get the same params object built by WelfareEntranceUtil; any exception is
        // logged and the old layout stays.
        FastLogUtils.iF(TAG, "setFastAppLayout");
        if (containerView == null || entryView == null) {
            return;
        }
        try {
            FrameLayout.LayoutParams mParams
                = WelfareEntranceUtil.createEntranceLayoutParams(activity, displayInfo, false);
            containerView.setLayoutParams(mParams);
            entryView.setLayoutParams(mParams);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setFastAppLayout catch error: " + e.getMessage());
        }
    }

    /**
     * update layout aligned to the given content view
     *
     * @param activity activity
     */
    public void updatePetalLiteLayout(final Activity activity, ViewGroup contentView) {
        // Places the badge at the top end of the given content view, one margin further in from
        // the end edge.
        FastLogUtils.iF(TAG, "setPetalLiteLayout");
        if (containerView == null || entryView == null) {
            return;
        }
        try {
            // Wrap-content params with END gravity are built fresh and shared by both views.
            FrameLayout.LayoutParams entranceParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            entranceParams.gravity = Gravity.END;

            // The cast throws when the content view's params are not FrameLayout params; the catch
            // below logs it and keeps the old layout.
            FrameLayout.LayoutParams contentParams
                = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            int sidePadding =
                activity.getResources().getDimensionPixelSize(LiteGamesResources.dimen.welfare_entrance_margin_end);
            // The end margin is the content's end margin plus a fixed dimen; with 16 px and 24 px
            // it becomes 40 px, and the top margin is copied unchanged.
            entranceParams.setMarginEnd(contentParams.getMarginEnd() + sidePadding);
            entranceParams.topMargin = contentParams.topMargin;

            FastLogUtils.iF(TAG, "setPetalLiteLayout top margin: " + contentParams.topMargin);
            containerView.setLayoutParams(entranceParams);
            entryView.setLayoutParams(entranceParams);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setPetalLiteLayout catch err: " + e.getMessage());
        }
    }

    /**
     * start welfare entrance show animation
     *
     * @param activity activity leading to welfare entrance job
     * @param couponType coupon type
     * @return result whether show coupon entrance successfully
     */
    public boolean show(Activity activity, String couponType) {
        ViewGroup curView = CommonUtils.checkedCast(
            activity.getWindow().getDecorView(), ViewGroup.class, false);
        // Data is applied before any view is attached, so a failed lookup leaves the window
        // untouched.
        boolean result = applyCouponData(activity, couponType);
        if (!result) {
            FastLogUtils.iF(TAG, "set data failed.");
            return false;
        }

        // The container is removed from any earlier parent first, since adding a view that already
        // has a parent throws IllegalStateException.
        containerView.setVisibility(VISIBLE);
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        curView.addView(containerView);

        LottieAnimationView entranceIcon = entryView.findViewById(LiteGamesResources.id.welfare_entrance_icon);
        // The Lottie asset is chosen by type; every type other than these two uses the coupon
        // icon.
        if ("vouchersTaskReminder".equals(couponType)) {
            entranceIcon.setAnimation("voucher_entrance_icon.json");
        } else if ("gameGiftReminder".equals(couponType)) {
            entranceIcon.setAnimation("gift_entrance_icon.json");
        } else {
            entranceIcon.setAnimation("coupon_entrance_icon.json");
        }
        // RTL is taken from the default locale, not from the view's resolved layout direction.
        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtl = direction == View.LAYOUT_DIRECTION_RTL;
        // The start offset is one own-width toward the end (-1 in RTL, +1 otherwise), ending at 0,
        // so the badge enters from the end edge with no vertical movement.
        TranslateAnimation slideInAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            isRtl ? -1 : 1, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(500);
        slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The entry is detached from an earlier parent for the same reason as the container.
        if (entryView.getParent() != null) {
            ((ViewGroup) entryView.getParent()).removeView(entryView);
        }
        // The animation is set before the view is added, so it plays once the entry is attached
        // and drawn.
        entryView.startAnimation(slideInAnimation);
        containerView.addView(entryView);

        // The listener is rebound on every successful show, so a click uses the latest coupon
        // type.
        bindClickListener(activity, couponType);
        return true;
    }

    /**
     * start welfare entrance shrink animation
     *
     * @param activity activity leading to welfare entrance job
     */
    public void shrink(Activity activity) {
        FastLogUtils.iF(TAG, "shrink coupon entrance.");

        // isRtl is computed before the null check and captured by the posted lambda.
        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtl = direction == View.LAYOUT_DIRECTION_RTL;
        if (entryView == null) {
            return;
        }
        // Posting defers slideOut to the view's message queue, so the widths it reads come after
        // the current layout work instead of at the moment shrink() is called.
        entryView.post(() -> slideOut(isRtl, activity));
    }
}
