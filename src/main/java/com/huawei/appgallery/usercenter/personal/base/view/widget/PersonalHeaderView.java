/*
 * Personal header that, after the base refresh, fills the two value labels from the cached
 * personal info and toggles the new-coupon arrow and red dot. When a region flag is set it also
 * shows extra sections and a coupon tip popup. The popup is created once per view and shown after
 * the name label lays out. The cache's tip flag decides whether it appears, the dismiss listener
 * clears that flag, and a static pending flag re-arms it when the popup closed only because its
 * anchor left the window. Coupon and coin clicks report and dispatch events before the base click
 * handling.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.LoginStateHelper;
import com.tortetia.litegames.PersonalEventDispatcher;
import com.tortetia.litegames.ReportUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TipsManager;
import com.tortetia.litegames.UserCenterIds;
import com.tortetia.litegames.UserCenterLayouts;
import com.tortetia.litegames.UserCenterStrings;

import java.text.DecimalFormat;

public class PersonalHeaderView extends PersonalHeaderViewBase {

    // 弹窗因所依附的view分离而关闭，需要重新开启tips
    private static boolean tipsUpdatePending = false;
    /**
     * Created by the first tip request that passes the checks, then reused.
     */
    private PopupWindow popupWindow;


    public PersonalHeaderView(Context context) {
        this(context, null);
    }

    public PersonalHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onViewInflated(View v) {
        subtitleView.setText(getResources().getText(UserCenterStrings.header_subtitle_text));
        dutyView.setText(getResources().getText(UserCenterStrings.header_duty_text));
    }

    private void showCouponTip(GetPersonalInfoResBean infoResponse) {

        // A popup closed by detaching also ran the dismiss listener, which cleared the cache flag;
        // this restores it so the tip shows again.
        if (tipsUpdatePending) {
            AppLogger2.logVerbose("PersonalHeaderView", "reset isTipsUpdate");
            PersonalInfoCache.getInstance().setCouponTipShown(true);
            tipsUpdatePending = false;
        }
        // 优惠券 Tip ， flag = true 才展示
        if (!PersonalInfoCache.getInstance().isCouponTipShown()) {
            return;
        }

        if (infoResponse == null || infoResponse.getCouponTip_() == null
                || StringUtils.isEmpty(infoResponse.getCouponTip_().getTipText_())) {
            return;
        }

        // The inflated content is used only when the window is first created; later calls keep the
        // existing window and its content.
        LinearLayout contentView = (LinearLayout) inflater.inflate(UserCenterLayouts.coupon_tip_popup, null);
        if (contentView == null) {
            return;
        }

        if (nameView == null) {
            return;
        }

        // Measuring with UNSPECIFIED gives the label's natural size, which becomes the popup
        // offsets.
        nameView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int offsetX = nameView.getMeasuredWidth();
        final int offsetY = nameView.getMeasuredHeight();

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Registered together with the window, so there is one detach listener per window.
            nameView.addOnAttachStateChangeListener(new PopupAttachListener(popupWindow));
        }

        // 弹窗相对于nameView定位，在其完成布局后再展示
        nameView.post(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && !popupWindow.isShowing()) {
                    AppLogger2.logVerbose("PersonalHeaderView", "open popWindow:" + popupWindow.isShowing());
                    // showAsDropDown places the popup below the anchor's bottom-left, and the
                    // offsets move it toward the label's right edge and above its top. E.g. a
                    // 200x60 label gives x 197 and y -84 pixels.
                    popupWindow.showAsDropDown(nameView, offsetX - 3, -offsetY - 24, Gravity.START);
                    HwTextView textView = popupWindow.getContentView().findViewById(UserCenterIds.coupon_tip_text);
                    // Filled after showing, from the response captured when the tip was requested.
                    textView.setText(infoResponse.getCouponTip_().getTipText_());

                    popupWindow.setOutsideTouchable(true);
                    // Any dismissal, including by an outside touch, clears the cache flag.
                    popupWindow.setOnDismissListener(new PopupDismissListener());
                } else {
                    AppLogger2.logVerbose("PersonalHeaderView", "popWindow has open");
                }
            }
        });

    }

    private void reportHuaCoinEntry() {
        ReportUtils.reportWithUserAndTime(UserCenterStrings.hua_coin_click_event,
                "01");
    }

    private void refreshPersonalInfo() {

        // The labels change only when logged in, but the arrow, red dot and region sections below
        // refresh either way.
        GetPersonalInfoResBean infoResponse = PersonalInfoCache.getInstance().getPersonalInfo();
        if (LoginStateHelper.isLoggedIn()) {
            String couponsNum = "--";
            String payBalanceNum = "--";
            if (infoResponse != null) {
                // 下面返回的2个字段满足3个要求：
                // 1. 任一字段未返回，对应文本显示"--"；返回不合格式时显示原值
                // 2. 余额字段固定保留两位小数
                // 3. 优惠券数字超过百位数时，不使用数字格式化，即保持不需要展现百分位逗号
                if (!StringUtils.isEmpty(infoResponse.getAvailableCoupons_())) {
                    // 优惠券整数
                    couponsNum = infoResponse.getAvailableCoupons_();
                    try {
                        // The pattern has no grouping, so 1234 stays 1234; text like 12a throws
                        // and is shown as received.
                        couponsNum = new DecimalFormat("0").format(Long.valueOf(couponsNum));
                    } catch (NumberFormatException e) {
                        AppLogger2.logWarning("PersonalHeaderView", " get coupons NumberFormatException " + e.getMessage());
                    } catch (IllegalArgumentException e) {
                        AppLogger2.logWarning("PersonalHeaderView", " get coupons IllegalArgumentException " + e.getMessage());
                    }
                }

                if (!StringUtils.isEmpty(infoResponse.getHwPayBalance_())) {
                    // HwPay余额 不四舍五入到整数，取两位小数
                    payBalanceNum = infoResponse.getHwPayBalance_();
                    try {
                        // Always two decimals, e.g. 12.5 becomes 12.50 and 3.14159 becomes 3.14;
                        // unparsable text stays as received.
                        payBalanceNum = new DecimalFormat("0.00").format(Double.valueOf(payBalanceNum));
                    } catch (NumberFormatException e) {
                        AppLogger2.logWarning("PersonalHeaderView", " get pay balance NumberFormatException ");
                    } catch (IllegalArgumentException e) {
                        AppLogger2.logWarning("PersonalHeaderView", " get pay balance IllegalArgumentException ");
                    }
                }
            }

            // nameView gets the coupon count and honorView the balance; each shows -- when the
            // response or its field is missing.
            nameView.setText(couponsNum);
            honorView.setText(payBalanceNum);
        }

        boolean hasNewCoupon_ = false;
        // Only a value of exactly 1 marks a new coupon.
        if (infoResponse != null && infoResponse.getHasNewCoupon_() == 1) {
            hasNewCoupon_ = true;
        }
        setViewVisible(hasNewCoupon_, arrowView);

        TipsManager.setRedDot("wap|info_ticket", hasNewCoupon_);

        // Without the region flag the extra sections are hidden and no coupon tip is requested.
        if (HomeCountryUtils.isRegionFlagSet()) {
            dividerView.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            showCouponTip(infoResponse);
        } else {
            dividerView.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only reports the click; the event depends on whether the running package name matches the
     * hard-coded one, ignoring case.
     */
    private void openCouponPage() {
        if ("com.huawei.gamebox".equalsIgnoreCase(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            ReportUtils.reportWithDeviceId(UserCenterStrings.coupon_click_event_gamebox);
        } else {
            ReportUtils.reportWithUserAndTime(UserCenterStrings.coupon_click_event, "01");
        }
    }

    @Override
    public void refreshHeader() {
        super.refreshHeader();
        this.refreshPersonalInfo();
    }

    /**
     * A coupon click clears the new-coupon mark on the cached response object and hides the arrow;
     * super.onClick still runs for every view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == UserCenterIds.coupon_layout) {
            GetPersonalInfoResBean infoResponse = PersonalInfoCache.getInstance().getPersonalInfo();
            if (infoResponse != null) {
                infoResponse.setHasNewCoupon_(0);
            }
            setViewVisible(false, arrowView);
            openCouponPage();
            PersonalEventDispatcher.dispatchClickEvent(getContext(), "wap|info_ticket");
        } else if (v.getId() == UserCenterIds.hua_coin_layout) {
            reportHuaCoinEntry();
            PersonalEventDispatcher.dispatchClickEvent(getContext(), "activityUri|info_hua_coin");
        }
        super.onClick(v);
    }

    /**
     * Clearing the flag keeps the tip from showing again until something sets it back.
     */
    static class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            AppLogger2.logVerbose("PersonalHeaderView", "onDismiss popWindow");
            // 防止提示一直弹出
            PersonalInfoCache.getInstance().setCouponTipShown(false);
        }
    }

    /**
     * Static and holding the window rather than the header, so the anchor's detach callback alone
     * can dismiss it.
     */
    private static class PopupAttachListener implements View.OnAttachStateChangeListener {

        private PopupWindow popupWindow;

        PopupAttachListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            AppLogger2.logVerbose("PersonalHeaderView", "check popWindow");
            // Only a visible popup is dismissed and marked pending, so a tip the user already
            // closed is not re-armed.
            if (popupWindow != null && popupWindow.isShowing()) {
                AppLogger2.logVerbose("PersonalHeaderView", "remove popWindow");
                popupWindow.dismiss();
                tipsUpdatePending = true;
            }
        }
    }
}
