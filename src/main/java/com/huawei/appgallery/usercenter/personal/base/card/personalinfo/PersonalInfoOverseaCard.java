/*
 * Renders the overseas personal header: avatar, plain user-name text, and coupon count with a
 * new-coupon dot and a one-time tip, with a login prompt when signed out. bindCard finds the
 * views, sets the first layout visibility and attaches one throttled click listener. setCardBean
 * then refreshes login state, avatar, name and coupons from UserSession, LoginStateHelper and
 * PersonalInfoCache. Clicks report and dispatch either the profile URI or the coupon URI; a coupon
 * click also clears the new-coupon flag in the shared cache.
 */
package com.huawei.appgallery.usercenter.personal.base.card.personalinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.LoginStateHelper;
import com.tortetia.litegames.PersonalEventDispatcher;
import com.tortetia.litegames.ReportUtils;
import com.tortetia.litegames.ResourceStrings;
import com.tortetia.litegames.StringIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TipsManager;
import com.tortetia.litegames.ViewIds;

import java.text.DecimalFormat;

/**
 * for overseas version
 */
public class PersonalInfoOverseaCard extends BaseCard implements View.OnClickListener {

    private LinearLayout loginPromptLayout;
    private RelativeLayout loggedInLayout;
    private TextView loginTipText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView headImage;
    private TextView userNameText;
    private ImageView newCouponDot;
    private ImageView nickNameIcon;
    private TextView couponCountText;
    private LinearLayout couponLayout;
    /**
     * Created on the first tip display and reused for later ones.
     */
    private PopupWindow couponTipPopup;
    /**
     * Avatar URL last loaded, so an unchanged URL is not fetched again; it is null after the
     * default icon is shown.
     */
    private String lastHeadUrl;
    private LayoutInflater popupInflater;

    public PersonalInfoOverseaCard(Context context) {
        super(context);
    }

    private void reportCouponClick() {
        ReportUtils.reportWithUserAndTime(StringIds.couponReportId, "01");
    }

    private void reportHeadClick() {
        ReportUtils.reportRaw(LoginStateHelper.isLoggedIn() ? StringIds.headLoggedInId : StringIds.headLoggedOutId,
            "01");
    }

    private void setNewCouponVisible(boolean isShowNewDot, View iconView) {
        iconView.setVisibility(isShowNewDot ? View.VISIBLE : View.GONE);
    }

    private void showCouponTip(GetPersonalInfoResBean personalInfo) {
        // True in every case that stops the tip: the cache flag is false, there is no info, no tip
        // object, or empty tip text. The tip appears only when the flag is true and text exists.
        boolean isShow = !PersonalInfoCache.getInstance().isCouponTipShown()
            || personalInfo == null
            || personalInfo.getCouponTip_() == null
            || StringUtils.isEmpty(
            personalInfo.getCouponTip_().getTipText_());
        if (isShow) {
            return;
        }
        if (popupInflater == null) {
            popupInflater = LayoutInflater.from(context);
        }
        LinearLayout tipView = (LinearLayout) popupInflater.inflate(LayoutIds.couponTipLayout, null);
        if (tipView == null) {
            return;
        }

        // Measures the coupon text's unconstrained size, so the offsets below work before layout
        // has run.
        couponCountText.measure(0, 0);
        int popupWidth = couponCountText.getMeasuredWidth(); // 获取测量后的宽度
        int popupHeight = couponCountText.getMeasuredHeight(); // 获取测量后的高度
        if (couponTipPopup == null) {
            // The popup height is fixed to the coupon text's measured height, and only at
            // creation. Later calls keep that first height.
            couponTipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                popupHeight, false);
        }
        // With a measured width of 40 and height of 20, the popup sits 37 px right and 44 px up
        // from the anchor's bottom-left.
        couponTipPopup.showAsDropDown(couponCountText, popupWidth - 3,
            -popupHeight - 24, Gravity.START);
        HwTextView tipText = (HwTextView) couponTipPopup.getContentView().findViewById(ViewIds.couponTipTextId);
        tipText.setText(personalInfo.getCouponTip_().getTipText_());
        // 设置外部可触摸
        couponTipPopup.setOutsideTouchable(true);
        // On dismissal the shared flag becomes false, so later calls return early at the check
        // above.
        couponTipPopup.setOnDismissListener(new CouponTipDismissListener());
    }

    /**
     * Static, so it holds no card reference; it only resets the shared cache flag.
     */
    static class CouponTipDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            PersonalInfoCache.getInstance().setCouponTipShown(false);
        }
    }

    private void updateCouponInfo() {
        GetPersonalInfoResBean personalInfo = PersonalInfoCache.getInstance().getPersonalInfo();
        boolean isLogin = LoginStateHelper.isLoggedIn();
        if (isLogin) {
            // Placeholder shown when the cache has no coupon value.
            String couponCount = "——";
            if (personalInfo != null && !StringUtils.isEmpty(personalInfo.getAvailableCoupons_())) {
                couponCount = personalInfo.getAvailableCoupons_();
                try {
                    DecimalFormat df = new DecimalFormat("0");
                    // "12" becomes "12". A non-numeric value such as "abc" throws
                    // NumberFormatException, which is caught first because it is a subclass of
                    // IllegalArgumentException, and the raw text stays.
                    couponCount = df.format(Long.valueOf(couponCount));
                } catch (NumberFormatException ex) {
                    AppLogger2.logWarning("PersonalInfoOverseaCard",
                        " get coupons NumberFormatException " + ex.getMessage());
                } catch (IllegalArgumentException ex) {
                    AppLogger2.logWarning("PersonalInfoOverseaCard",
                        " get coupons IllegalArgumentException " + ex.getMessage());
                }
            }
            couponCountText.setText(couponCount);
        }
        // Evaluated even when signed out. Only a value of exactly 1 shows the dot and sets the red
        // dot.
        boolean hasNewCoupon = personalInfo != null && personalInfo.getHasNewCoupon_() == 1;
        setNewCouponVisible(hasNewCoupon, newCouponDot);
        TipsManager.setRedDot("wap|info_ticket", hasNewCoupon);

        // The tip is tried last, after the dot and the red-dot state are already set.
        showCouponTip(personalInfo);
    }

    private void updateHeadImage() {
        String headUrl = StringUtils.nullStrToEmpty(UserSession.getInstance().getHeadUrl());
        // The URL is checked for emptiness before login state. Either failing case falls to the
        // default icon.
        if (!TextUtils.isEmpty(headUrl) && LoginStateHelper.isLoggedIn()) {
            if (headUrl.equals(lastHeadUrl)) {
                return;
            }
            ImageLoader.loadImage(headImage, headUrl, "head_default_icon");
        } else {
            headImage.setImageResource(DrawableIds.defaultHeadIcon);
            // A null URL forces a reload on the next sign-in, even if the URL is unchanged.
            headUrl = null;
        }
        lastHeadUrl = headUrl;
    }

    private void updateLoginState() {
        if (LoginStateHelper.isLoggedIn()) {
            loginPromptLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        } else {
            loggedInLayout.setVisibility(View.GONE);
            loginPromptLayout.setVisibility(View.VISIBLE);
        }
        // Both icons are set again on every refresh, whatever the login state.
        leftIcon.setImageResource(DrawableIds.leftIcon);
        rightIcon.setImageResource(DrawableIds.rightIcon);
    }

    private void updateNickName() {
        String userName = UserSession.getInstance().getUserName();
        // Only the user name is checked here, not login state. A non-empty name is written to
        // userNameText even while the signed-in layout is hidden.
        if (TextUtils.isEmpty(userName)) {
            // A session status of 3 selects the plain prompt string. Other statuses format a hint
            // from the ResourceStrings text.
            if (UserSession.getInstance().getStatus() == 3) {
                loginTipText.setText(StringIds.loginPromptText);
            } else {
                String notLogin = ResourceStrings.getInstance().getDownloadText();
                String hintText = context.getString(StringIds.loginFormat, notLogin);
                loginTipText.setText(hintText);
            }
            return;
        }
        this.userNameText.setText(userName);
    }

    private void initViews(View currentView) {
        // Side margins are applied by id to a layout inside the root, not to the prompt or
        // signed-in layouts directly.
        ScreenUiHelper.setSideMarginsWithInsetById(currentView, ViewIds.sideMarginLayoutId);
        loginPromptLayout = currentView.findViewById(ViewIds.overseaLoginPromptId);
        loggedInLayout = currentView.findViewById(ViewIds.loggedInLayoutId);
        loginTipText = currentView.findViewById(ViewIds.overseaLoginTipId);
        leftIcon = currentView.findViewById(ViewIds.leftIconId);
        rightIcon = currentView.findViewById(ViewIds.rightIconId);
        couponLayout = currentView.findViewById(ViewIds.overseaCouponLayoutId);
        headImage = currentView.findViewById(ViewIds.overseaHeadImageId);
        userNameText = currentView.findViewById(ViewIds.overseaUserNameId);
        couponCountText = currentView.findViewById(ViewIds.overseaCouponCountId);
        newCouponDot = currentView.findViewById(ViewIds.overseaNewCouponDotId);
        nickNameIcon = currentView.findViewById(ViewIds.nickNameIconId);
        // Sets the first visibility from the current login state before any bean is bound.
        updateLoginState();
    }

    private void bindClickListeners() {
        // One throttled wrapper is shared by all five clickable views.
        ThrottledClickListener throttledClickListener = new ThrottledClickListener(this);
        loginPromptLayout.setOnClickListener(throttledClickListener);
        headImage.setOnClickListener(throttledClickListener);
        nickNameIcon.setOnClickListener(throttledClickListener);
        couponLayout.setOnClickListener(throttledClickListener);
        userNameText.setOnClickListener(throttledClickListener);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // Login state is updated first, so the later steps run against the layout that matches it.
        updateLoginState();
        updateHeadImage();
        updateNickName();
        updateCouponInfo();
        this.cardBean = cardBean;
    }

    @Override
    public BaseCard bindCard(View view) {
        initViews(view);
        setRootView(view);
        bindClickListeners();
        return this;
    }

    @Override
    public void onClick(View currentView) {
        String wapUri;
        // Prompt, avatar, nickname icon and user name all open the profile URI. Unlisted ids
        // return without reporting.
        if (currentView.getId() == ViewIds.overseaLoginPromptId || currentView.getId() == ViewIds.overseaHeadImageId
            || currentView.getId() == ViewIds.nickNameIconId || currentView.getId() == ViewIds.overseaUserNameId) {
            if (!UserSession.getInstance().isLoginSuccessful()) {
                // For a session that is not fully logged in, the name text shows the prompt string
                // before navigation.
                userNameText.setText(StringIds.loginPromptText);
            }
            reportHeadClick();
            wapUri = "activityUri|info_head";
        } else if (currentView.getId() == ViewIds.overseaCouponLayoutId) {
            GetPersonalInfoResBean personalInfo = PersonalInfoCache.getInstance().getPersonalInfo();
            if (personalInfo != null) {
                // Clears the flag in the shared cached bean, so the next updateCouponInfo leaves
                // the dot hidden.
                personalInfo.setHasNewCoupon_(0);
            }
            setNewCouponVisible(false, newCouponDot);
            reportCouponClick();
            wapUri = "wap|info_ticket";
        } else {
            return;
        }
        // The context comes from the root view set in bindCard.
        PersonalEventDispatcher.dispatchClickEvent(rootView.getContext(), wapUri);
    }
}
