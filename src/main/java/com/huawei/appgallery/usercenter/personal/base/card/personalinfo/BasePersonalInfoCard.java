/*
 * Renders the personal-centre header card: avatar, user name with auth level and honor, coupon
 * count and pay balance when signed in, and a login prompt when signed out. bindCard looks up the
 * views, sets the first signed-in or signed-out layout, and attaches one throttled click listener,
 * so it must run before setCardBean. Each setCardBean call reads UserSession, LoginStateHelper and
 * PersonalInfoCache again and refreshes every section. Clicks send a report, then pass a URI to
 * PersonalEventDispatcher. The coupon-tip flag and the hasNewCoupon value are shared with
 * PersonalInfoCache, so they persist outside this card.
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
import com.huawei.appmarket.framework.widget.ClipRoundImageView;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.huawei.appmarket.service.usercenter.userinfo.view.widget.UserInfoTextView;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.DimenIds;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.LoginStateHelper;
import com.tortetia.litegames.NamedTypeInfo;
import com.tortetia.litegames.PersonalEventDispatcher;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.ReportUtils;
import com.tortetia.litegames.ResourceStrings;
import com.tortetia.litegames.StringIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TipsManager;
import com.tortetia.litegames.ViewIds;

import java.text.DecimalFormat;

public class BasePersonalInfoCard extends BaseCard implements View.OnClickListener {

    private RelativeLayout loginPromptLayout;
    private RelativeLayout loggedInLayout;

    private LinearLayout loggedInInfoLayout;
    private ClipRoundImageView headView;

    private TextView loginTipText;
    private ImageView arrowIcon;
    private UserInfoTextView userInfoView;
    private TextView userNameText;

    /**
     * Holds the user name (key), auth level (type) and honor (value) that userInfoView renders; it
     * is filled in place by updateNickName and updateAuthInfo and recreated on each bindCard.
     */
    private NamedTypeInfo cardData;
    private ImageView headImage;
    /**
     * URL of the avatar last loaded, used to skip reloading the same image; it is null after the
     * default icon is shown.
     */
    private String lastHeadUrl;
    private LinearLayout couponLayout;
    private LinearLayout hwCoinLayout;
    protected ImageView newCouponDot;
    private TextView couponCountText;
    private TextView hwPayBalanceText;
    /**
     * Created on the first tip display and reused afterwards.
     */
    private PopupWindow couponTipPopup;
    private LayoutInflater popupInflater;
    private LinearLayout honorLayout;
    private View honorDivider;


    public BasePersonalInfoCard(Context context) {
        super(context);
    }

    /**
     * 默认显示荣誉等级
     *
     * @return 是否显示荣誉等级
     */
    protected boolean shouldShowHonor() {
        // Read by updateLoginState on each refresh; returning false hides both honorLayout and
        // honorDivider for a signed-in user.
        return true;
    }

    /**
     * are u login tips
     *
     * @return 是否显示登录提示
     */
    protected boolean shouldShowLoginTip() {
        // Consulted only on the signed-out branch of updateLoginState; true makes loginTipText
        // visible under the prompt.
        return false;
    }

    /**
     * @return 是否显示用户昵称荣誉等级布局
     */
    protected boolean shouldShowUserInfo() {
        // setCardBean combines this with the login state, so userInfoView is visible only when
        // this returns true and the user is signed in.
        return false;
    }


    /**
     * whether has new item
     *
     * @param isShowNewDot whether show new dot
     * @param iconView     the view to show
     */
    protected void setNewCouponVisible(boolean isShowNewDot, View iconView) {
        // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
        iconView.setVisibility(isShowNewDot ? View.VISIBLE : View.GONE);
    }

    /**
     * report coupon click
     */
    protected void reportCouponClick() {
        ReportUtils.reportWithUserAndTime(StringIds.couponReportId, "01");
    }

    /**
     * report hwCoin click
     */
    private void reportHwCoinClick() {
        ReportUtils.reportWithUserAndTime(StringIds.hwCoinReportId, "01");
    }

    /**
     * report head click
     */
    protected void reportHeadClick() {
        ReportUtils.reportRaw(LoginStateHelper.isLoggedIn() ? StringIds.headLoggedInId : StringIds.headLoggedOutId,
            "01");
    }

    private void showCouponTip(GetPersonalInfoResBean personalInfo) {
        // Despite its name, isshow is true in every case that stops the tip: the cache flag is
        // false, there is no info, no tip object, or empty tip text. The tip appears only when the
        // cache flag is true and tip text exists.
        boolean isshow = !PersonalInfoCache.getInstance().isCouponTipShown() ||
            personalInfo == null || personalInfo.getCouponTip_() == null || StringUtils.isEmpty(
            personalInfo.getCouponTip_().getTipText_());
        if (isshow) {
            return;
        }
        // The inflater is created lazily and kept for later calls.
        if (popupInflater == null) {
            popupInflater = LayoutInflater.from(context);
        }
        LinearLayout tipView = (LinearLayout) popupInflater.inflate(LayoutIds.couponTipLayout, null);
        if (tipView == null) {
            return;
        }
        // measure(0, 0) asks for the text's unconstrained size, so the offsets below can be
        // computed even before layout has run.
        couponCountText.measure(0, 0);
        int popupWidth = couponCountText.getMeasuredWidth(); // 获取测量后的宽度
        int popupHeight = couponCountText.getMeasuredHeight(); // 获取测量后的高度
        // Only the first inflated tipView becomes the popup content; later calls reuse the
        // existing popup and look up the text view inside that content.
        if (couponTipPopup == null) {
            couponTipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        // With a measured width of 40 and height of 20, the popup is offset 37 px right and 44 px
        // up from the anchor's bottom-left, which puts it above the coupon count text.
        couponTipPopup.showAsDropDown(couponCountText, popupWidth - 3,
            -popupHeight - 24, Gravity.START);
        HwTextView tipText = (HwTextView) couponTipPopup.getContentView().findViewById(ViewIds.couponTipTextId);
        tipText.setText(personalInfo.getCouponTip_().getTipText_());
        // 设置外部可触摸
        couponTipPopup.setOutsideTouchable(true);
        // Dismissing sets the cache flag to false, so the early return above stops the tip from
        // being shown again.
        couponTipPopup.setOnDismissListener(new CouponTipDismissListener());
    }

    /**
     * Static, so it keeps no reference to the card; it changes only the shared cache flag.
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
            // Placeholder shown when the cache has no value or the value is empty.
            String couponCount = "——";
            String payBalance = "——";
            if (personalInfo != null) {
                if (!StringUtils.isEmpty(personalInfo.getAvailableCoupons_())) {
                    couponCount = personalInfo.getAvailableCoupons_();
                    // A value such as "12" is reformatted to "12". A non-numeric value such as
                    // "abc" throws, and the raw string is displayed as it is.
                    try {
                        DecimalFormat df = new DecimalFormat("0");
                        couponCount = df.format(Long.valueOf(couponCount));
                    } catch (NumberFormatException ex) {
                        // NumberFormatException extends IllegalArgumentException, so it must be
                        // caught first. The second catch handles format errors from DecimalFormat.
                        PersonalMode.PERSONAL.w("BasePersonalInfoCard",
                            " get coupons NumberFormatException " + ex.getMessage());
                    } catch (IllegalArgumentException ex) {
                        PersonalMode.PERSONAL.w("BasePersonalInfoCard",
                            " get coupons IllegalArgumentException " + ex.getMessage());
                    }
                }

                if (!StringUtils.isEmpty(personalInfo.getHwPayBalance_())) {
                    payBalance = personalInfo.getHwPayBalance_();
                    try {
                        DecimalFormat payDf = new DecimalFormat("0.00");
                        // For example, "3.5" becomes "3.50" and "7" becomes "7.00"; an unparsable
                        // value is left unchanged.
                        payBalance = payDf.format(Double.valueOf(payBalance));
                    } catch (NumberFormatException ex) {
                        PersonalMode.PERSONAL.w("BasePersonalInfoCard", " get pay balance NumberFormatException ");
                    } catch (IllegalArgumentException ex) {
                        PersonalMode.PERSONAL.w("BasePersonalInfoCard", " get pay balance IllegalArgumentException ");
                    }
                }
            }
            couponCountText.setText(couponCount);
            hwPayBalanceText.setText(payBalance);
        }
        // Computed whether or not the user is signed in. The dot is shown only when the flag
        // equals exactly 1.
        boolean hasNewCoupon = personalInfo != null && personalInfo.getHasNewCoupon_() == 1;
        setNewCouponVisible(hasNewCoupon, newCouponDot);
        showCouponTip(personalInfo);
        // Uses the same key as the URI dispatched when the coupon area is clicked.
        TipsManager.setRedDot("wap|info_ticket", hasNewCoupon);
    }

    private void updateHeadImage() {
        // nullStrToEmpty turns a null URL into an empty string, so the emptiness check and equals
        // below never see null.
        String headUrl = StringUtils.nullStrToEmpty(UserSession.getInstance().getHeadUrl());
        boolean isLogin = LoginStateHelper.isLoggedIn();
        if (!isLogin || TextUtils.isEmpty(headUrl)) {
            PersonalMode.PERSONAL.d("BasePersonalInfoCard", "not login");
            headImage.setImageResource(DrawableIds.defaultHeadIcon);
            // Resetting to null means that after signing out and back in, the same URL is loaded
            // again instead of being skipped.
            headUrl = null;
        } else {
            if (headUrl.equals(lastHeadUrl)) {
                PersonalMode.PERSONAL.d("BasePersonalInfoCard", "same url , no need refresh");
                return;
            }
            ImageLoader.loadImage(headImage, headUrl, "head_default_icon");
        }
        lastHeadUrl = headUrl;
    }

    private void updateLoginState() {
        // The prompt and the signed-in layouts are always toggled in opposite directions. Honor
        // views are changed only when signed in, and the login tip only when signed out.
        if (LoginStateHelper.isLoggedIn()) {
            loginPromptLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedInInfoLayout.setVisibility(View.VISIBLE);
            if (shouldShowHonor()) {
                honorLayout.setVisibility(View.VISIBLE);
                honorDivider.setVisibility(View.VISIBLE);
            } else {
                honorLayout.setVisibility(View.GONE);
                honorDivider.setVisibility(View.GONE);
            }
        } else {
            loginPromptLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            loggedInInfoLayout.setVisibility(View.GONE);
            if (shouldShowLoginTip()) {
                loginTipText.setVisibility(View.VISIBLE);
            } else {
                loginTipText.setVisibility(View.GONE);
            }
        }
    }

    private void updateAuthInfo() {
        GetPersonalInfoResBean personalInfo = PersonalInfoCache.getInstance().getPersonalInfo();
        if (personalInfo != null) {
            // When the cache is empty, cardData keeps whatever values it had before.
            cardData.setType(personalInfo.getAuthLevel_());
            cardData.setValue(personalInfo.getHonor_());
        }
    }

    private void updateNickName() {
        String userName = UserSession.getInstance().getUserName();
        if (!LoginStateHelper.isLoggedIn() || TextUtils.isEmpty(userName)) {
            // A session status of 3 selects the plain prompt string. Any other status formats a
            // hint with the text from ResourceStrings.
            if (UserSession.getInstance().getStatus() == 3) {
                userNameText.setText(StringIds.loginPromptText);
            } else {
                String notLogin = ResourceStrings.getInstance().getDownloadText();
                String hintText = context.getString(StringIds.loginFormat, notLogin);
                userNameText.setText(hintText);
            }
            return;
        }
        // Only the data object is changed here; setCardBean pushes it into userInfoView through
        // setData.
        cardData.setKey(userName);
    }

    private void initViews(View currentView) {
        loginPromptLayout = currentView.findViewById(ViewIds.loginPromptId);
        // Both top-level layouts get the screen side margins, so either one lines up when it is
        // toggled visible.
        ScreenUiHelper.setSideMarginsWithInset(loginPromptLayout);
        loggedInLayout = currentView.findViewById(ViewIds.headerLayoutId);
        ScreenUiHelper.setSideMarginsWithInset(loggedInLayout);
        arrowIcon = currentView.findViewById(ViewIds.arrowIconId);
        loggedInInfoLayout = currentView.findViewById(ViewIds.loggedInInfoId);
        userNameText = currentView.findViewById(ViewIds.userNameId);
        headView = currentView.findViewById(ViewIds.headViewId);
        userInfoView = currentView.findViewById(ViewIds.userInfoId);
        cardData = new NamedTypeInfo();
        headImage = currentView.findViewById(ViewIds.headImageId);
        loginTipText = currentView.findViewById(ViewIds.loginTipId);
        couponLayout = currentView.findViewById(ViewIds.couponLayoutId);
        hwCoinLayout = currentView.findViewById(ViewIds.hwCoinLayoutId);
        newCouponDot = currentView.findViewById(ViewIds.newCouponDotId);
        couponCountText = currentView.findViewById(ViewIds.couponCountId);
        hwPayBalanceText = currentView.findViewById(ViewIds.hwPayBalanceId);
        honorLayout = currentView.findViewById(ViewIds.hwCoinLayoutId);
        honorDivider = currentView.findViewById(ViewIds.honorDividerId);
        // Sets the first visibility from the current login state before any bean is bound.
        updateLoginState();
    }

    private void bindClickListeners() {
        // One throttled wrapper is shared by every clickable view, and all of them route to
        // onClick.
        ThrottledClickListener throttledClickListener = new ThrottledClickListener(this);
        loginPromptLayout.setOnClickListener(throttledClickListener);
        headView.setOnClickListener(throttledClickListener);
        arrowIcon.setOnClickListener(throttledClickListener);
        headImage.setOnClickListener(throttledClickListener);
        couponLayout.setOnClickListener(throttledClickListener);
        hwCoinLayout.setOnClickListener(throttledClickListener);
        userInfoView.getUserNikeNameView().setOnClickListener(throttledClickListener);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // The name and auth steps must run before setData below, which reads the cardData they
        // fill.
        updateLoginState();
        updateHeadImage();
        updateNickName();
        updateAuthInfo();

        // For example, a 1080 px screen with 16 px item spacing and 24 px start and end spacing
        // gives 1080 − 64 − 24 − 24 = 968 px for the user info text.
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        int allSpacing = context.getResources().getDimensionPixelOffset(DimenIds.itemSpacing) * 4;
        int maxTextWidth = screenWidth - allSpacing - context.getResources().getDimensionPixelOffset(
            DimenIds.endSpacing) - context.getResources().getDimensionPixelOffset(DimenIds.startSpacing);
        userInfoView.setContentWidth(maxTextWidth);
        userInfoView.setVisible(shouldShowUserInfo() && LoginStateHelper.isLoggedIn());
        userInfoView.setData(cardData);

        // Runs after the login-state update, so it sees the same login state for the coupon and
        // balance texts.
        updateCouponInfo();
        this.cardBean = cardBean;
    }

    @Override
    public BaseCard bindCard(View view) {
        // Views must be found before listeners are attached. setRootView must run before any
        // click, because onClick gets its context from rootView.
        initViews(view);
        setRootView(view);
        bindClickListeners();
        return this;
    }

    @Override
    public void onClick(View currentView) {
        String wapUri;
        // Five ids all open the head/profile entry. Ids not listed in any branch return without
        // reporting.
        if (currentView.getId() == ViewIds.loginPromptId || currentView.getId() == ViewIds.headImageId
            || currentView.getId() == ViewIds.arrowIconId || currentView.getId() == ViewIds.headAreaId
            || currentView.getId() == ViewIds.headViewId) {
            if (!UserSession.getInstance().isLoginSuccessful()) {
                userInfoView.setNickName(context.getString(StringIds.loginPromptText));
            }
            reportHeadClick();
            wapUri = "activityUri|info_head";
        } else if (currentView.getId() == ViewIds.couponLayoutId) {
            GetPersonalInfoResBean personalInfo = PersonalInfoCache.getInstance().getPersonalInfo();
            if (personalInfo != null) {
                // Clears the flag in the shared cached bean, so the next updateCouponInfo keeps
                // the dot hidden.
                personalInfo.setHasNewCoupon_(0);
            }
            setNewCouponVisible(false, newCouponDot);
            reportCouponClick();
            wapUri = "wap|info_ticket";
        } else if (currentView.getId() == ViewIds.hwCoinLayoutId) {
            reportHwCoinClick();
            wapUri = "activityUri|info_hua_coin";
        } else {
            return;
        }
        // Uses the root view's context set in bindCard, not the context passed to the constructor.
        PersonalEventDispatcher.dispatchClickEvent(rootView.getContext(), wapUri);
    }
}
