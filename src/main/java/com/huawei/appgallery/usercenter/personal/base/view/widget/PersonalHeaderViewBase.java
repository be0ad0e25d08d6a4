/*
 * Header view for the personal center: it inflates one layout, fills the avatar and user-info area
 * from the user session and the cached personal info, and reshapes itself as an outside scroller
 * feeds a progress value. refreshHeader is the entry point: it reloads the avatar, rebuilds the
 * user text, sets margins and coin visibility for the login state, and posts a task that reads the
 * measured container height into maxHeight and normalDownHeight. updateScrollProgress then uses
 * those heights to scale and move the avatar and the info block between 0 (expanded) and 1
 * (collapsed), and to pull the parent down for negative values. headerProgress and pendingExpand
 * are shared by both paths, so margin changes made while collapsed are held back until the header
 * opens again.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.huawei.appmarket.service.usercenter.userinfo.view.widget.UserInfoTextView;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ChildModeConfig;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LoginStateHelper;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.NamedTypeInfo;
import com.tortetia.litegames.PersonalDimens;
import com.tortetia.litegames.PersonalDrawables;
import com.tortetia.litegames.PersonalEventDispatcher;
import com.tortetia.litegames.PersonalIds;
import com.tortetia.litegames.PersonalLayouts;
import com.tortetia.litegames.PersonalStrings;
import com.tortetia.litegames.ReportUtils;
import com.tortetia.litegames.ResourceStrings;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.UiHelper;

/**
 * 个人中心顶部信息栏控件
 * 此控件继承了{@link LinearLayout}
 *
 * 此控件会随着列表的滚动而<b>改变大小</b>
 */
public class PersonalHeaderViewBase extends LinearLayout
        implements View.OnClickListener, HeaderHeightProvider {

    /**
     * Log tag for the AppLogger2 calls in refreshHeadIcon.
     */
    private static final String TAG = "PersonalHeaderViewBase";

    /**
     * Context passed to the constructor; initContext stores it before initViews, so every resource
     * lookup in the refresh methods depends on that order.
     */
    private Context context;
    protected LayoutInflater inflater;

    // headerView的最小高度
    private  final int minHeight;
    // 根布局
    private RelativeLayout headerContainer;
    // 头像
    private ImageView headIcon;
    // 登录文案
    private LinearLayout loginInfoLayout;
    // 用户信息
    private UserInfoTextView userInfoView;
    //登录提示
    private TextView loginTipView;
    // 用户信息数据
    private NamedTypeInfo userInfoData;
    // 金币
    private LinearLayout coinLayout;
    protected LinearLayout levelLayout;
    protected TextView nameView;
    // 提示文字
    protected TextView subtitleView;
    // 箭头图标
    protected ImageView arrowView;
    // vip入口
    protected LinearLayout vipLayout;
    // vip荣誉称号
    protected TextView honorView;
    protected TextView dutyView;
    protected View dividerView;
    // headerView的最大高度
    private int maxHeight = UiHelper.dpToPx(getContext(), 176);
    /**
     * Derived as 40% of the screen height minus maxHeight, for example 2000 * 0.4 - 600 = 200;
     * when it is not positive, pulling down never moves the parent.
     */
    private int normalDownHeight;// 没有达到最大高度时需要向下位移的高度
    /**
     * Last avatar URL that was loaded; refreshHeadIcon compares against it to skip reloading, and
     * it is null when logged out so the next login always reloads.
     */
    private String headUrl;
    // headerView的滑动百分比
    private float headerProgress;
    /**
     * Zero means not yet set; updateUserInfoWidth then falls back to the default width.
     */
    private int loginTextMaxWidth = 0;

    //是否显示用户描述或VIP文案
    private boolean showUserFlag;

    //登录提示逻辑
    private boolean showLoginTip;
    //用户信息栏内，金币控件是否对非登录状态可见
    private boolean showPersonalInfoNotLogin = false;
    //用户信息栏内，金币控件是否对登录状态可见
    private boolean showPersonalInfoLogin = true;

    //登录状态下，用户信息栏底部间距
    private int loginTextMarginBottom;
    //登录状态下，用户信息栏顶部间距
    private int loginTextMarginTop = 12;
    //未登录时，用户信息栏底部间距
    private int logoutTextMarginBottom = 42;
    //是否适配阿拉伯RTL
    private boolean isRtl;

    // 用户信息区域间距是否已更新
    private boolean pendingExpand;

    /**
     * Each constructor leads to the three-argument one, which runs the whole inflate and first
     * refresh.
     */
    public PersonalHeaderViewBase(Context context) {
        this(context, null);
    }

    public PersonalHeaderViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalHeaderViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already run at this point, so initViews below sees the default
        // margins and the starting maxHeight.
        this.minHeight = getContext().getResources().getDimensionPixelSize(PersonalDimens.header_height);
        this.loginTextMarginBottom = getContext().getResources().getDimensionPixelSize(PersonalDimens.default_margin_s);
        initContext(context);
    }

    /**
     * Chooses the click report key: logged in under the fixed host package sends a user report and
     * returns early; logged in elsewhere and logged out each send a raw report with the
     * not-logged-in key as the default.
     */
    private void reportLoginClick(){
        int type = PersonalStrings.head_click_report_not_logged_in;
        if (LoginStateHelper.isLoggedIn()){
            if ("com.huawei.gamebox".equalsIgnoreCase(ApplicationWrapper.getInstance().getContext().getPackageName())) {
                ReportUtils.reportWithUser(PersonalStrings.head_click_report_game, "01");
                return;
            } else {
                type = PersonalStrings.head_click_report_logged_in;
            }
        }
        ReportUtils.reportRaw(type, "01");
    }

    private void initContext(Context global) {
        this.context = global;
        this.inflater = LayoutInflater.from(global);

        initViews();
    }

    /**
     * 默认用户文本最大宽度
     *
     * @return 具体值
     */
    private int getDefaultLoginTextViewMaxContentWidth() {
        // Screen width minus four paddings, the light margin, the flag width and both cutout
        // insets; for example 1080 - 4*24 - 30 - 60 - 0 - 0 = 894 px.
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        int padding = context.getResources().getDimensionPixelOffset(PersonalDimens.default_margin);
        int impactRegion = context.getResources().getDimensionPixelOffset(PersonalDimens.personal_center_header_light_margin_s);
        int flagWidth = context.getResources().getDimensionPixelOffset(PersonalDimens.personal_center_flag_width);
        int start = ScreenUiHelper.getStartCutoutInset(getContext());
        int end = ScreenUiHelper.getEndCutoutInset(getContext());
        return  screenWidth - padding * 4 - impactRegion - flagWidth - start - end;
    }

    private void initViews() {
        // Under the fixed host package both the user flag and the login tip are turned on;
        // otherwise both stay false.
        if ("com.huawei.gamebox".equalsIgnoreCase(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            showUserFlag = true;
            showLoginTip = true;
        }
        headerProgress = 0;
        pendingExpand = false;
        View headerView = inflater.inflate(PersonalLayouts.personal_header_view, this, true);
        headerContainer = (RelativeLayout) headerView.findViewById(PersonalIds.header_container);
        ScreenUiHelper.setSideMarginsWithInset(headerContainer);
        headIcon = (ImageView) headerView.findViewById(PersonalIds.head_icon);
        loginInfoLayout = (LinearLayout) headerView.findViewById(PersonalIds.login_info_layout);
        userInfoView = (UserInfoTextView) headerView.findViewById(PersonalIds.user_info_view);
        loginTipView = (TextView) headerView.findViewById(PersonalIds.login_tip);
        userInfoData = new NamedTypeInfo();
        coinLayout = (LinearLayout) headerView.findViewById(PersonalIds.coin_layout);
        levelLayout = (LinearLayout) headerView.findViewById(PersonalIds.level_layout);
        nameView = (TextView) headerView.findViewById(PersonalIds.name_text);
        subtitleView = (TextView) headerView.findViewById(PersonalIds.subtitle_text);
        arrowView = (ImageView) headerView.findViewById(PersonalIds.arrow_icon);
        dividerView = headerView.findViewById(PersonalIds.divider);
        vipLayout = (LinearLayout) headerView.findViewById(PersonalIds.vip_layout);
        honorView = (TextView) headerView.findViewById(PersonalIds.honor_text);
        dutyView = (TextView) headerView.findViewById(PersonalIds.duty_text);
        // Subclass hook runs after every view is found but before the first refreshHeader, so
        // settings changed there apply to the first layout.
        onViewInflated(headerView);
        setClickListeners();
        // The first refresh happens inside the constructor, so the header shows the current login
        // state as soon as it is created.
        refreshHeader();

    }

    private void refreshHeadIcon() {
        // 加载头像
        String headUrl = StringUtils.nullStrToEmpty(UserSession.getInstance().getHeadUrl());
        if (LoginStateHelper.isLoggedIn() && !TextUtils.isEmpty(headUrl)) {
            // An unchanged URL returns early, so the image is not requested again on every
            // refresh.
            if (headUrl.equals(this.headUrl)) {
                AppLogger2.logVerbose(TAG, "same url , no need refresh");
                return;
            }
            AppLogger2.logVerbose(TAG, "new url , need load");
            ImageUtils2.loadImageWithIconName(headIcon, headUrl, "head_default_icon");
        } else {
            AppLogger2.logVerbose(TAG, "refreshHeadIcon not login");
            headIcon.setImageResource(PersonalDrawables.default_head_icon);
            // Clearing the local value makes the final assignment store null in the field.
            headUrl = null;
        }

        this.headUrl = headUrl;
    }

    /**
     * 根据登录状态设置用户信息区域的间距与金币控件的可见性，并在布局完成后更新最大高度。
     * 在刷新完用户信息区域之后，被放在了refreshUserInfo结尾。
     */
    private void updateLayoutMargins() {
        // While fully collapsed, margins are left alone; updateScrollProgress applies them once
        // progress drops below 1.
        if (headerProgress == 1) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginInfoLayout.getLayoutParams();
        if (LoginStateHelper.isLoggedIn()) {
            // All three margin getters are passed through dpToPx here, so subclasses set them as
            // dp values.
            layoutParams.setMargins(0, UiHelper.dpToPx(context, getLoginTextMarginTop()), 0, UiHelper.dpToPx(context, getLoginTextMarginBottom()));

            loginTipView.setVisibility(View.GONE);
            // The coin block shows only if child mode does not block the coin key and
            // showPersonalInfoLogin is true; either check failing hides it.
            if (!InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("huaweiCoin") && showPersonalInfoLogin) {
                coinLayout.setVisibility(View.VISIBLE);
            } else {
                coinLayout.setVisibility(View.GONE);
            }
        } else {
            // With coins shown while logged out, a fixed small dimension is used instead of the
            // configurable logout bottom margin.
            int bottomMargin = showPersonalInfoNotLogin ? context.getResources().getDimensionPixelSize(PersonalDimens.default_margin_s)
                    : UiHelper.dpToPx(context, getLogoutTextMarginBottom());
            layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(PersonalDimens.third_title_margin_top), 0, bottomMargin);
            if (showLoginTip) {
                loginTipView.setVisibility(View.VISIBLE);
            } else {
                loginTipView.setVisibility(View.GONE);
            }
            coinLayout.setVisibility(showPersonalInfoNotLogin ? View.VISIBLE : View.GONE);
        }
        // Posted so the height is read after the new margins have gone through layout; reading it
        // straight away would give the old measurement.
        headerContainer.post(new Runnable() {
            @Override
            public void run() {
                PersonalHeaderViewBase.this.maxHeight = headerContainer.getMeasuredHeight();
                PersonalHeaderViewBase.this.normalDownHeight = (int) (UiHelper.getScreenHeight(PersonalHeaderViewBase.this.getContext()) * 0.4f - maxHeight);
            }
        });
    }

    /**
     * 刷新用户信息布局
     */
    private void refreshUserInfo() {
        // The width is set before the data so the text view lays out with the current limit.
        updateUserInfoWidth();
        userInfoView.setVisible(true);
        GetPersonalInfoResBean getPersonalInfoResBean = PersonalInfoCache.getInstance().getPersonalInfo();
        // With no cached personal info, the type and value from the previous refresh stay in
        // userInfoData.
        if (getPersonalInfoResBean != null) {
            userInfoData.setType(getPersonalInfoResBean.getAuthLevel_());
            userInfoData.setValue(getPersonalInfoResBean.getHonor_());
        }
        if (LoginStateHelper.isLoggedIn()) {
            userInfoData.setKey(UserSession.getInstance().getUserName());
            if ("com.huawei.gamebox".equalsIgnoreCase(ApplicationWrapper.getInstance().getContext().getPackageName())) {
                userInfoView.setShowUserFlag(showUserFlag);
                userInfoView.setShowDuties(showUserFlag);
            } else {
                userInfoView.setShowUserFlag(false);
                userInfoView.setShowDuties(false);
            }

            // Fully collapsed: the text is hidden while new data is set and the collapsed position
            // is recomputed, then shown, so the jump between layouts is not seen; pendingExpand
            // false marks the margins as still stale.
            if (headerProgress == 1) {
                pendingExpand = false;
                userInfoView.setUserInfoVisible(View.INVISIBLE);
                userInfoView.setData(userInfoData);
                updateScrollProgress(1);
                userInfoView.setUserInfoVisible(View.VISIBLE);
            } else {
                pendingExpand = true;
                userInfoView.setData(userInfoData);
            }
        } else {
            userInfoView.setShowUserFlag(false);
            userInfoView.setShowDuties(false);
            userInfoView.resetUserInfo();
            // Status 3 uses the plain not-logged-in nickname; any other status formats the
            // nickname with the download text.
            if (UserSession.getInstance().getStatus() == 3) {
                userInfoView.setNickName(context.getString(PersonalStrings.not_logged_in_nickname));
            } else {
                String nameText = ResourceStrings.getInstance().getDownloadText();
                String name = getContext().getString(PersonalStrings.not_logged_in_nickname_format, nameText);
                userInfoView.setNickName(name);
            }
            if (this.headerProgress == 1) {
                this.pendingExpand = false;
                this.updateScrollProgress(1);
            } else {
                this.pendingExpand = true;
            }
        }
        // Returns at once when headerProgress is 1, which is why the collapsed branches above set
        // pendingExpand false.
        updateLayoutMargins();
    }


    /**
     * Narrows the user info text by reduceWidth px from its default maximum width; the next
     * refreshHeader applies it.
     */
    public void reduceLoginTextViewContentWidth(int reduceWidth) {
        // Example: default 894 with reduceWidth 100 gives 794; a reduceWidth of 1000 gives a
        // negative value, which updateUserInfoWidth replaces with the default.
        loginTextMaxWidth = getDefaultLoginTextViewMaxContentWidth() - reduceWidth;
    }

    /**
     * 更新登录用户信息载体总宽度
     */
    private void updateUserInfoWidth() {
        // Any value of zero or below, including one from an oversized reduction, is replaced by
        // the default width.
        if( loginTextMaxWidth <= 0){
            loginTextMaxWidth = getDefaultLoginTextViewMaxContentWidth();
        }
        userInfoView.setContentWidth(loginTextMaxWidth);
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        // One throttled wrapper forwards clicks from all four views to onClick, so rapid taps are
        // filtered in one place.
        ThrottledClickListener clickListener = new ThrottledClickListener(this);
        headIcon.setOnClickListener(clickListener);
        levelLayout.setOnClickListener(clickListener);
        vipLayout.setOnClickListener(clickListener);
        loginInfoLayout.setOnClickListener(clickListener);
    }

    /**
     * 供子类改变个人中心头部视觉时覆盖此方法
     */
    protected void onViewInflated(View headerView) {

    }

    public int getLoginTextMarginBottom() {
        return loginTextMarginBottom;
    }

    public int getLoginTextMarginTop() {
        return loginTextMarginTop;
    }

    public int getLogoutTextMarginBottom() {
        return logoutTextMarginBottom;
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * Pixels the parent moves down at progress -1; see the pull-down branch of
     * updateScrollProgress.
     */
    public int getNormalDownHeight() {
        return normalDownHeight;
    }

    /**
     * 刷新需要伴随滑动而改变属性的内容
     *
     * @param progress 滑动百分比
     */
    public void updateScrollProgress(float progress) {
        // Stored first so the headerProgress == 1 check in updateLayoutMargins sees the new value.
        headerProgress = progress;
        // Applies margins that were held back while collapsed, once, the first time progress drops
        // below 1.
        if (!pendingExpand && progress < 1) {
            updateLayoutMargins();
            pendingExpand = true;
        }
        // 根据滑动进度设置各控件的位置与缩放
        if ((progress >= 0) && (progress <= 1)) {
            int minHeight = getContext().getResources().getDimensionPixelSize(PersonalDimens.header_height);
            int sizeIE = getContext().getResources().getDimensionPixelSize(PersonalDimens.personal_center_caption_height);
            int headerGapMarginTop = getContext().getResources().getDimensionPixelSize(PersonalDimens.personal_center_gap_margin_top);
            int viewWidth = getWidth();
            int start = ScreenUiHelper.getDefaultStartSpace(getContext());

            // 头像缩放
            float iconScale = 1 - (1 - sizeIE / (float) minHeight) * progress;
            headIcon.setPivotX(headIcon.getWidth() * 0.5f);
            headIcon.setPivotY(headIcon.getHeight() * 0.5f);
            headIcon.setScaleX(iconScale);
            headIcon.setScaleY(iconScale);
            // 向下移动
            float transY = (maxHeight - minHeight) - headerGapMarginTop;
            headIcon.setTranslationY(transY * progress);
            // 向左移动
            float leftOffset = (viewWidth - sizeIE) * 0.5f - start;
            if (isRtl) {
                leftOffset = -leftOffset;
            }
            headIcon.setTranslationX(-leftOffset * progress);

            // 用户信息区域向下移动
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginInfoLayout.getLayoutParams();
            // A gone coin block adds no height, so only the bottom margin is counted.
            int coinHeight = coinLayout.getVisibility() == View.GONE ? 0 : coinLayout.getHeight();
            int loginInfoMargin = layoutParams.bottomMargin + coinHeight;

            int remainHeight;
            int occupiedHeight;
            // Without the login tip the info block is centered in the whole collapsed height; with
            // the tip, the tip is centered in what is left after the info block.
            if (loginTipView.getVisibility() == View.GONE) {
                remainHeight = this.minHeight;
                occupiedHeight = loginInfoLayout.getHeight();
            } else {
                remainHeight = this.minHeight - loginInfoLayout.getHeight();
                occupiedHeight = loginTipView.getHeight();
            }
            // Example with the tip gone: margin 40, minHeight 150, block height 60 gives 40 - (150
            // - 60) * 0.5 = -5, so at progress 1 the block moves up 5 px.
            float marginProgress = loginInfoMargin - (remainHeight - occupiedHeight) * 0.5f;
            float loginInfoTransY = marginProgress * progress;
            loginInfoLayout.setTranslationY(loginInfoTransY);

            // 向左移动
            loginInfoLayout.measure(0,0);
            float loginInfoMeasuredWidth = this.loginInfoLayout.getMeasuredWidth();
            // If the block starts centered, this offset puts its leading edge at start + sizeIE +
            // third_margin_start at progress 1.
            float leftLoginOffset = (getWidth()- loginInfoMeasuredWidth) * 0.5f  - start - sizeIE -  getContext().getResources().getDimensionPixelSize(PersonalDimens.third_margin_start);
            if (isRtl) {
                leftLoginOffset = -leftLoginOffset;
            }
            loginInfoLayout.setTranslationX(-leftLoginOffset * progress);

            // Fades twice as fast as the scroll: alpha is 0.5 at progress 0.25 and reaches 0 at
            // 0.5.
            coinLayout.setAlpha(1 - progress / 0.5f);
            // Level and VIP areas stop taking clicks only when fully collapsed.
            levelLayout.setClickable(progress != 1);
            vipLayout.setClickable(progress != 1);
            if (!LoginStateHelper.isLoggedIn()) {
                loginTipView.setAlpha(1 - progress);
            }
            // Undoes any pull-down offset once progress is back in the normal range.
            if (getParent() instanceof View) {
                View parentView = (View) getParent();
                parentView.setTranslationY(0);
            }
        } else if ((progress < 0) && (progress >= -1)) {
            headIcon.setPivotX(headIcon.getWidth() * 0.5f);
            headIcon.setPivotY(0);
            headIcon.setScaleX(1 - progress * 0.1f);
            headIcon.setScaleY(1 - progress * 0.1f);
            headIcon.setTranslationY(headIcon.getHeight() * progress * 0.1f);

            if (getParent() instanceof View && normalDownHeight > 0) {
                View parentView = (View) getParent();
                // Progress is negative here, so the parent moves down; at -0.5 with
                // normalDownHeight 200 it moves 100 px.
                parentView.setTranslationY(-normalDownHeight * progress);
            }
        }
    }

    /**
     * 手动刷新整个头部
     */
    public void refreshHeader() {
        // isRtl is read again on each refresh, so the horizontal offsets in updateScrollProgress
        // follow the current setting.
        isRtl = FormatUtils.isFeatureEnabled(getContext());
        refreshHeadIcon();
        refreshUserInfo();
        //更新高度
        headerContainer.post(new Runnable() {
            @Override
            public void run() {
                PersonalHeaderViewBase.this.maxHeight = headerContainer.getMeasuredHeight();
                PersonalHeaderViewBase.this.normalDownHeight = (int) (UiHelper.getScreenHeight(PersonalHeaderViewBase.this.getContext()) * 0.4f - maxHeight);
            }
        });
    }

    //点击了头像或用户信息文本
    @Override
    public void onClick(View v) {
        // Only the avatar and the info block report and dispatch; clicks from the level and VIP
        // areas reach here but match neither id.
        if (v.getId() == PersonalIds.login_info_layout || v.getId() == PersonalIds.head_icon) {
            reportLoginClick();
            PersonalEventDispatcher.dispatchClickEvent(getContext(), "activityUri|info_head");
        }
    }

    /**
     * 控制控件的可见性
     *
     * @param isVisible 是否可见
     * @param view      目标View
     */
    protected void setViewVisible(boolean isVisible, View view) {
        // Hidden views stay INVISIBLE, not GONE, so they keep their space in the layout.
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 登录状态下，用户信息栏底部间距。请在最后更新完maxHeight值之前调用
     */
    public void setLoginTextMarginBottom(int loginTextMarginBottom) {
        // Takes effect on the next updateLayoutMargins, which refreshHeader runs.
        this.loginTextMarginBottom = loginTextMarginBottom;
    }

    /**
     * 登录状态下，用户信息栏顶部间距。请在最后更新完maxHeight值之前调用
     */
    public void setLoginTextMarginTop(int loginTextMarginTop) {
        this.loginTextMarginTop = loginTextMarginTop;
    }

    /**
     * 未登录时，用户信息栏底部间距。请在最后更新完maxHeight值之前调用
     */
    public void setLogoutTextMarginBottom(int logoutTextMarginBottom) {
        this.logoutTextMarginBottom = logoutTextMarginBottom;
    }

    /**
     * 设置登录状态，用户信息栏金币控件否显示
     */
    public void setShowPersonalInfoLogin(boolean showPersonalInfoLogin) {
        // Read by updateLayoutMargins only while logged in, together with the child-mode check.
        this.showPersonalInfoLogin = showPersonalInfoLogin;
    }

    /**
     * 设置未登录时，用户信息栏金币控件否显示
     */
    public void setShowPersonalInfoNotLogin(boolean showPersonalInfoNotLogin) {
        // Also switches the logged-out bottom margin to the fixed small dimension.
        this.showPersonalInfoNotLogin = showPersonalInfoNotLogin;
    }
}
