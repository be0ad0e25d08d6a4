/*
 * Drives a seven-day sign-in card: setCardBean chooses the SignInActivityCardBean (the manager's
 * cached one while logged in, otherwise the passed bean, which is then cached), validates it,
 * works out today's entry, styles the sign-in button and rebuilds one view per day. It then may
 * open a sign-in popup, but only when the card is in the foreground, agreements are accepted, no
 * minor or restricted display mode is active, the user is logged in and not yet signed, no
 * reminder was recorded today and this card has not opened one already. Tapping the button sends a
 * sign-in request built from today's step ID and the campaign ID, and handleResponse turns the
 * result into a toast and, on success, refreshes the points and sign-in cards. A lifecycle
 * observer tracks resume and pause to keep the foreground flag current.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.welfarecenter.business.bean.request.WelfareCenterSignInRequest;
import com.huawei.appgallery.welfarecenter.business.cardbean.SignInActivityCardBean;
import com.huawei.appgallery.welfarecenter.business.node.PointNumberNode;
import com.huawei.appgallery.welfarecenter.business.node.SignInActivityNode;
import com.huawei.appgallery.welfarecenter.business.showpopup.BasePopUpActivityInfo;
import com.huawei.appgallery.welfarecenter.business.showpopup.WelfareCenterPopUpActivityProtocol;
import com.huawei.appgallery.welfarecenter.business.ui.activity.WelfareCenterActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ChildModeConfig;
import com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ColorResIds;
import com.tortetia.litegames.DimenResIds;
import com.tortetia.litegames.DrawableResIds;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.GrayscaleTransformation;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.IdResIds;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ImageUtils;
import com.tortetia.litegames.LayoutResIds;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.RtnCodeMessages;
import com.tortetia.litegames.SafeClickListener;
import com.tortetia.litegames.StringResIds;
import com.tortetia.litegames.StringResIds6;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WelfareSignInTimePrefs;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.tortetia.litegames.PageUriListener;

/**
 * 签到卡片
 */
public class SignInActivityCard extends RiskControllerCard {

    private TextView campaignNameView;
    private TextView signInDaysView;
    private ViewGroup dailyContainer;

    private LayoutInflater inflater;

    /**
     * Starts as an empty placeholder and is replaced in setCardBean by the entry for the day to
     * sign; the popup, the sign-in request and the success toast read its name, type and step ID.
     */
    private SignInActivityCardBean.SignInDailyInfo todayInfo =
            new SignInActivityCardBean.SignInDailyInfo();

    private TextView signInButton;
    private List<SignInActivityCardBean.SignInDailyInfo> dailyInfos;
    private SignInActivityCardBean signInCardBean;
    /**
     * Set only by CardLifecycleEventObserver, so it stays false, and no popup appears, unless
     * observeLifecycle was called and the owner reached ON_RESUME.
     */
    private boolean isCardForeground = false;
    private CardLifecycleEventObserver lifecycleObserver;
    private Lifecycle lifecycle;
    /**
     * One-shot flag: the first popup launched clears it and nothing in this card sets it back, so
     * each card instance opens at most one popup.
     */
    private boolean popupPending = true;
    private PageUriListener pageListener;

    public SignInActivityCard(Context context, PageUriListener pageListener) {
        super(context);
        this.pageListener = pageListener;
    }

    /**
     * 校验sever数据合法性
     *
     * @return boolean
     */
    private boolean isDataValid() {
        //数据校验
        if (signInCardBean == null) {
            WelfareCenterTab.INSTANCE.e("SignInActivityCard", "Card Data is null");
            return false;
        }

        // The card draws exactly seven daily items, so a missing, empty or differently sized list
        // rejects the data.
        List<SignInActivityCardBean.SignInDailyInfo> list = signInCardBean.getList();

        // signInDailyInfo数组异常
        if (CollectionUtils.isEmpty(list) || list.size() != 7) {
            WelfareCenterTab.INSTANCE.w("SignInActivityCard", "SignInDailyInfo is Empty or Not equal to 7 days");
            return false;
        }

        int serialSignInDays = signInCardBean.getSerialSignInDays();
        // serialSignInDays取值异常
        if (serialSignInDays > 7) {
            WelfareCenterTab.INSTANCE.w("SignInActivityCard", "SerialSignInDays can not be greater than 7");
            return false;
        }

        // A full streak of 7 with today unsigned would make todayInfo read index 7, one past the
        // end of the seven-entry list.
        if (7 == serialSignInDays && !isTodaySigned()) {
            WelfareCenterTab.INSTANCE.w("SignInActivityCard", "Start a new round of sign-in，SerialSignInDays data error");
            return false;
        }

        // Signed today with a streak below 1 would make todayInfo read index serialSignInDays - 1,
        // for example -1 for a streak of 0.
        if (isTodaySigned() && serialSignInDays < 1) {
            WelfareCenterTab.INSTANCE.w("SignInActivityCard", "Has Signed Toady. SerialSignInDays cannot be less than 1");
            return false;
        }

        return true;
    }

    /**
     * 当天是否已经提示过
     *
     * @return boolean
     */
    private boolean isNotifiedToday() {
        long signInNotifyMillTime;
        // The stored reminder time is keyed by user ID plus home country code when logged in and
        // by device ID otherwise, so the two cases keep separate records.
        if (UserSession.getInstance().isLoginSuccessful()) {
            signInNotifyMillTime =
                    WelfareSignInTimePrefs.getInstance().getLastSignInNotifyMillTime(
                            UserSession.getInstance().getUserId() + HomeCountryUtils.getHomeCountryCode());
        } else {
            signInNotifyMillTime =
                    WelfareSignInTimePrefs.getInstance().getLastSignInNotifyMillTime(
                            UserSession.getInstance().getDeviceId());
        }
        // Truncates the current local time to today's midnight; a stored time counts as today only
        // inside the 86400000 ms (24 h) window from there, so a reminder at 23:30 yesterday falls
        // before midnight and returns false.
        Calendar lastClickTime = Calendar.getInstance();
        lastClickTime.set(Calendar.HOUR_OF_DAY, 0);
        lastClickTime.set(Calendar.SECOND, 0);
        lastClickTime.set(Calendar.MINUTE, 0);
        lastClickTime.set(Calendar.MILLISECOND, 0);
        long midNightTime = lastClickTime.getTimeInMillis();
        if (signInNotifyMillTime >= midNightTime
                && signInNotifyMillTime < (midNightTime + 86400000L)) {
            return true;
        }
        return false;
    }

    /**
     * 构建每日签到item
     */
    private void buildDailySignInViews() {
        WelfareCenterTab.INSTANCE.d("SignInActivityCard", "initDailySignInView");
        Resources resources = context.getResources();
        // Splits the width left after two default start margins and two day side margins evenly
        // into seven columns with integer division; for instance 1080 - 2×48 - 2×24 = 936 px gives
        // 133 px per item, and the leftover pixels are dropped.
        int itemSize = (ScreenUiHelper.getScreenWidth(context)
                - ScreenUiHelper.getDefaultStartMargin(context) * 2
                - resources.getDimensionPixelSize(DimenResIds.day_side_margin)
                * 2) / 7;
        int itemMarginSize = resources.getDimensionPixelSize(DimenResIds.day_item_spacing);
        int serialSignInDays = signInCardBean.getSerialSignInDays();

        // setCardBean has just re-enabled the button, so disabling it here leaves a signed day
        // with a disabled button at 40% opacity whatever its earlier state.
        if (isTodaySigned()) {
            WelfareCenterTab.INSTANCE.d("SignInActivityCard", "set signInBtn disable");
            signInButton.setEnabled(false);
            signInButton.setAlpha(0.4F);
            signInButton.setText(context.getResources().getString(StringResIds.signed_text));
        }
        GrayscaleTransformation grayscaleTransformation =
                new GrayscaleTransformation();
        // Checked after the button update, so a short list still leaves the button in its signed
        // state but draws no day items.
        if (CollectionUtils.isEmpty(dailyInfos) || dailyInfos.size() < 7) {
            return;
        }

        for (int i = 0; i < 7; i++) {
            SignInActivityCardBean.SignInDailyInfo dailyInfo = dailyInfos.get(i);
            ViewGroup item =
                    (ViewGroup) inflater.inflate(LayoutResIds.sign_in_day_item, null);

            TextView dayNameTV = item.findViewById(IdResIds.day_reward);
            int rewardType = dailyInfo.getType();
            // Reward type -2 shows the numeric count; every other type shows the display name in
            // the same reward format.
            if (rewardType == -2) {
                dayNameTV.setText(context.getString(StringResIds.reward_format,
                        String.valueOf(dailyInfo.getCount())));
            } else {
                dayNameTV.setText(context.getString(StringResIds.reward_format,
                        String.valueOf(dailyInfo.getDisplayName())));
            }

            TextView dayNumberTV = item.findViewById(IdResIds.day_name);

            // Only inner gaps get padding: the first item has no start padding and the seventh no
            // end padding, so the row meets the container edges.
            int margin = i == 0 ? 0 : itemMarginSize;

            int marginEnd = i == 6 ? 0 : itemMarginSize;

            item.setPadding(margin, 0, marginEnd, 0);
            item.setLayoutParams(
                    new LinearLayout.LayoutParams(itemSize,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // 获取ImageView用于显示奖品图标
            ImageView dayIcon = item.findViewById(IdResIds.day_icon);
            // Items before the streak count get the signed background and a full-colour icon; the
            // rest get the unsigned background and a grayscale icon from the one shared
            // transformation. A streak of 3 marks items 0, 1 and 2 as signed.
            if (i < serialSignInDays) {
                // 已签到的天数
                dayNameTV.setTextColor(
                        resources.getColor(ColorResIds.text_primary, null));
                dayNumberTV.setTextColor(context.getResources()
                        .getColor(ColorResIds.text_secondary, null));
                View bgView = item.findViewById(IdResIds.day_background);
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                        DrawableResIds.day_bg_signed, null);
                bgView.setBackground(drawable);
                // 使用 ImageUtils.loadImage() 加载奖品图标
                ImageUtils.loadImage(dailyInfo.getPic(),
                        new ImageLoadOptions.Builder2()
                                .setImageView(dayIcon)
                                .setPlaceholderRes(DrawableResIds.icon_signed_placeholder)
                                .build());
            } else {
                // 未签到的天数
                dayNameTV.setTextColor(resources.getColor(ColorResIds.text_muted));
                dayNumberTV.setTextColor(context.getResources()
                        .getColor(ColorResIds.text_muted));
                View bgView = item.findViewById(IdResIds.day_background);
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                        DrawableResIds.day_bg_unsigned, null);
                bgView.setBackground(drawable);
                // 使用 ImageUtils.loadImage() 加载奖品图标
                ImageUtils.loadImage(dailyInfo.getPic(),
                        new ImageLoadOptions.Builder2()
                                .setImageView(dayIcon)
                                .setTransformations(grayscaleTransformation)
                                .setPlaceholderRes(DrawableResIds.icon_unsigned_placeholder)
                                .build());
            }

            // Today is the last signed item when today is signed and the next unsigned one
            // otherwise: with a streak of 3 that is index 2 if signed and index 3 if not. That
            // item reads as today, and every other item shows its day number i + 1.
            String dayIndex = isTodaySigned() ? String.valueOf(
                    serialSignInDays - 1) : String.valueOf(serialSignInDays);
            String dayNumberTextValue;
            if (String.valueOf(i).equals(dayIndex)) {
                dayNumberTextValue = context.getResources().getString(StringResIds.today_text);
            } else {
                dayNumberTextValue = context.getResources().getQuantityString(
                        StringResIds6.day_format, i + 1, i + 1);
            }
            dayNumberTV.setText(dayNumberTextValue);
            // Items are appended, so the container must be cleared before a rebind or the row
            // would be doubled.
            dailyContainer.addView(item);
        }
    }

    /**
     * 更新签到天数
     */
    private void updateSignInDays() {
        // The streak count is shown only to logged-in users; when logged out the view is hidden
        // rather than showing zero.
        if (UserSession.getInstance().isLoginSuccessful()) {
            int serialSignInDays = signInCardBean.getSerialSignInDays();
            Resources resources = context.getResources();
            String signInDaysText = resources.getQuantityString(
                    StringResIds6.sign_in_days, serialSignInDays, serialSignInDays);
            signInDaysView.setVisibility(View.VISIBLE);
            signInDaysView.setText(signInDaysText);
        } else {
            signInDaysView.setVisibility(View.GONE);
        }
    }

    /**
     * 触发签到弹窗
     */
    private void showSignInPopup() {
        // The checks run in order and each failure returns quietly; popupPending is cleared only
        // after all the others pass, so a blocked attempt does not use up this card's one popup.
        if (!isCardForeground) {
            return;
        }

        String country = HomeCountryUtils.getHomeCountryCode();

        // Requires the agreement to be signed for any version and not to need an upgrade for the
        // home country.
        if (!ModuleLoader3.loadModule(
                "AgreementData", IInternalAgreementData.class)
                .isSigned(AgreementVersion.Companion.getAny())
                || ModuleLoader3.loadModule(
                "AgreementData", IInternalAgreementData.class)
                .isNeedUpgrade(country)) {
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "protocol is not agreed");
            return;
        }

        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive() ||
                InterfaceBusManager.callMethod(ChildModeConfig.class).isRestrictedDisplayType()) {
            return;
        }

        // The popup is launched only when the card's context is the welfare center activity.
        if (!(context instanceof WelfareCenterActivity)) {
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "current activity is not WelfareCenterActivity");
            return;
        }

        if (!UserSession.getInstance().isLoginSuccessful()) {
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "user not logged in");
            return;
        }

        if (this.isTodaySigned()) {
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "user has signed");
            return;
        }

        if (isNotifiedToday()) {
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "device or user had notified today");
            return;
        }

        if (this.todayInfo == null) {
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "todayActivityInfo is null");
            return;
        }

        if (!popupPending) {
            return;
        }
        // Cleared before the request is built, so repeated setCardBean calls on this card do not
        // launch a second popup.
        popupPending = false;
        BasePopUpActivityInfo basePopUpActivityInfo = new BasePopUpActivityInfo();
        basePopUpActivityInfo.setGiftName(todayInfo.getDisplayName());
        basePopUpActivityInfo.setGiftType(todayInfo.getType());
        // The popup gets the streak as stored, before today's sign-in, plus the campaign and step
        // IDs of today's entry.
        basePopUpActivityInfo.setCheckInDayCount(signInCardBean.getSerialSignInDays());
        basePopUpActivityInfo.setCampaignId(signInCardBean.getCampaignId());
        basePopUpActivityInfo.setStepId(todayInfo.getStepId());
        basePopUpActivityInfo.setCheckDevice(signInCardBean.isCheckDevice());

        WelfareCenterPopUpActivityProtocol protocol = new WelfareCenterPopUpActivityProtocol();
        WelfareCenterPopUpActivityProtocol.Request request = new WelfareCenterPopUpActivityProtocol.Request();
        request.setShowType(1);
        request.setActivityInfo(basePopUpActivityInfo);
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("welfare_center_popup_activity",
                protocol);
        Launcher2.getInstance().start(context, launchRequest);
    }

    @Override
    public void onExposureStart() {
        // Starts a fresh exposure: earlier infos are dropped, the show time is set to now (and
        // copied onto the bean by setShowTime), and the area is reset to -1.
        clearExposureInfos();
        setShowTime(System.currentTimeMillis());
        setExposureArea(-1);
    }

    @Override
    public void onExposureStop() {
        long current = System.currentTimeMillis();
        // The duration is measured from getShowTime, which falls back to the bean's stored time
        // when the card's own is 0; the last exposure time is recorded even if no info is
        // reported.
        long time = current - getShowTime();
        setLastExposureTime(current);
        if (getCardBean() == null || TextUtils.isEmpty(getCardBean().getLayoutID())) {
            return;
        }
        ExposureDetailInfo detailInfo = new ExposureDetailInfo(getCardBean().getLayoutID());
        detailInfo.setTime(time);
        // An empty layout name falls back to this class's simple name as the exposure type.
        detailInfo.setExposureType(
                TextUtils.isEmpty(getCardBean().getLayoutName())
                        ? SignInActivityCard.class.getSimpleName() : getCardBean().getLayoutName());

        addExposureInfo(detailInfo);
        reportExposure();
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        WelfareCenterTab.INSTANCE.d("SignInActivityCard", "SignInActivityCard setData");
        // Same source rule as the points card: the cached bean wins while logged in, otherwise the
        // passed bean is used and cached; the method returns only when neither exists.
        signInCardBean = PointsCardManager.getInstance().getSignInActivityCard();
        if (signInCardBean == null && !(cardBean instanceof SignInActivityCardBean)) {
            return;
        }

        if (!UserSession.getInstance().isLoginSuccessful() || signInCardBean == null) {
            if (cardBean instanceof SignInActivityCardBean) {
                signInCardBean = (SignInActivityCardBean) cardBean;
                PointsCardManager.getInstance().setSignInActivityCard(signInCardBean);
            }
        }

        pageListener.onPageUri(cardBean.getPageUri());
        // buildDailySignInViews draws from dailyInfos, while isDataValid checks the same list
        // through the bean.
        dailyInfos = signInCardBean.getList();

        //数据校验。校验失败，按异常处理，隐藏卡片
        if (!isDataValid()) {
            // Invalid data empties and hides the view returned by createView, and the card keeps
            // whatever todayInfo it had before.
            View view = this.createView();
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
                ((ViewGroup) view).setVisibility(View.GONE);
            }
            return;
        }

        // Picks the entry for the day being signed: a streak of 3 gives index 2 if today is
        // already signed and index 3 if not; isDataValid has already kept both cases inside 0..6.
        todayInfo = isTodaySigned() ? dailyInfos.get(
                signInCardBean.getSerialSignInDays() - 1)
                : dailyInfos.get(signInCardBean.getSerialSignInDays());

        WelfareCenterTab.INSTANCE.d("SignInActivityCard", "set signInBtn enable");
        if (AppLogger2.isEnabled()) {
            WelfareCenterTab.INSTANCE.d("SignInActivityCard", "isTodaySign = " + signInCardBean.getIsTodaySign());
        }

        // When logged out, the button prompts to log in and uses the disabled background but stays
        // enabled, so a tap still reaches onSignInClick.
        if (!UserSession.getInstance().isLoginSuccessful()) {
            signInButton.setText(context.getResources().getString(StringResIds.login_prompt));
            signInButton.setTextColor(
                    context.getResources().getColor(ColorResIds.text_primary, null));
            signInButton.setBackgroundResource(DrawableResIds.button_bg_disabled);
        } else {
            signInButton.setText(context.getResources().getString(StringResIds.sign_in_text));
            signInButton.setTextColor(
                    context.getResources().getColor(ColorResIds.sign_in_button_text, null));
            signInButton.setBackgroundResource(DrawableResIds.button_bg_enabled);
        }
        // Reset to enabled and full opacity on every bind; buildDailySignInViews then disables it
        // again if today is signed, so this reset must come first.
        signInButton.setEnabled(true);
        signInButton.setAlpha(1.0F);

        campaignNameView.setText(signInCardBean.getCampaignName());
        updateSignInDays();
        // Drops the day items of the previous bind before they are rebuilt.
        dailyContainer.removeAllViews();
        buildDailySignInViews();
        // Runs last so the popup reads the bean and todayInfo just bound.
        showSignInPopup();
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
    }

    @Override
    public void handleResponse(RequestBean requestBean, ResponseBean responseBean) {
        Context appContext = ApplicationWrapper.getInstance().getContext();
        // A successful response, or response code 0 with return code 10097, is handled as success:
        // a toast names today's reward and both the points card and the sign-in card are
        // refreshed.
        if (responseBean.isResponseSucc() || (responseBean.getResponseCode() == 0
                && responseBean.getRtnCode_() == 10097)) {

            WelfareCenterTab.INSTANCE.d("SignInActivityCard", "result is ok,return code is " + responseBean.getRtnCode_());
            ToastManager.makeText(
                    appContext.getString(StringResIds.reward_success,
                            todayInfo.getDisplayName()), Toast.LENGTH_LONG).show();
            // 刷新积分卡片
            PointNumberNode.refreshPointNumberCard();
            // 刷新签到活动卡片
            SignInActivityNode.refreshSignInCard();
        } else if (responseBean.getResponseCode() == 0) {
            // Response code 0 with any other return code shows the message mapped for that code,
            // or a default failure text when none is mapped; any other response code shows a
            // generic response failure.
            WelfareCenterTab.INSTANCE.d("SignInActivityCard", "result is failed,return code is " + responseBean.getRtnCode_());
            String msg = RtnCodeMessages.getMessage(responseBean.getRtnCode_());
            ToastManager.makeText(TextUtils.isEmpty(msg)
                    ? appContext.getString(StringResIds.default_failure) : msg, Toast.LENGTH_LONG).show();
        } else {
            WelfareCenterTab.INSTANCE.d("SignInActivityCard", "result is failed,response code is " + responseBean.getResponseCode());
            ToastManager.showText(appContext.getString(StringResIds.response_failure));
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);

        // These views must be found before setCardBean, which writes to them directly.
        campaignNameView = view.findViewById(IdResIds.campaign_name);
        signInDaysView = view.findViewById(IdResIds.sign_in_days);
        dailyContainer = view.findViewById(IdResIds.daily_container);
        inflater = LayoutInflater.from(context);

        signInButton = view.findViewById(IdResIds.sign_in_button);
        // SafeClickListener calls onSignInClick through onSafeClick.
        signInButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                onSignInClick();
            }
        });

        return this;
    }

    /**
     * 判断是否已经签到
     *
     * @return boolean
     */
    public boolean isTodaySigned() {
        // Only a flag value of exactly 1 counts as signed; a null bean counts as unsigned.
        return signInCardBean != null && signInCardBean.getIsTodaySign() == 1;
    }

    @Override
    public long getShowTime() {
        // The card's own show time wins; when it is 0 the bean's stored time is used, and 0 when
        // there is no bean.
        if (super.getShowTime() != 0) {
            return super.getShowTime();
        }
        if (cardBean != null) {
            return cardBean.getCardShowTime();
        }
        return 0;
    }

    /**
     * 注销生命周期监听器
     */
    public void removeLifecycleObserver() {
        // Does nothing when observeLifecycle never stored a lifecycle.
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
        }
    }

    /**
     * 监听生命周期
     *
     * @param lifecycleOwner LifecycleOwner
     */
    public void observeLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            WelfareCenterTab.INSTANCE.d("SignInActivityCard", "lifecycleOwner is null");
            return;
        }
        // Each call adds a fresh observer and keeps only the newest one in the fields that
        // removeLifecycleObserver uses.
        lifecycle = lifecycleOwner.getLifecycle();
        lifecycleObserver = new CardLifecycleEventObserver();
        lifecycle.addObserver(lifecycleObserver);
    }

    public void onSignInClick() {
        // Guards against a missing bean or list before todayInfo and the campaign ID are read.
        if (signInCardBean == null || CollectionUtils.isEmpty(signInCardBean.getList())) {
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "onClick, param list error");
            return;
        }

        try {
            // Both IDs are parsed from strings; if either fails to parse, no request is sent and
            // the sign-in report below is skipped too.
            requestWithCaptcha(new WelfareCenterSignInRequest(
                    Long.parseLong(todayInfo.getStepId()),
                    Long.parseLong(signInCardBean.getCampaignId())
            ));
            // Reported right after the request is issued, with the streak before this sign-in and
            // 0 as the last argument.
            GameEventReporter.reportSignInDay(signInCardBean.getSerialSignInDays(), signInCardBean.getCampaignId(), 0);
        } catch (NumberFormatException ex) {
            WelfareCenterTab.INSTANCE.w("SignInActivityCard", "parse StepId or CampaignId error, SignIn failed" + ex.toString());
        }
    }

    @Override
    public void setShowTime(long time) {
        super.setShowTime(time);
        // Copies the time onto the bean so getShowTime can fall back to it when the card's own
        // value is 0.
        if (cardBean != null) {
            cardBean.setCardShowTime(time);
        }
    }

    private final class CardLifecycleEventObserver implements LifecycleEventObserver {
        @Override
        public void onStateChanged(@NonNull @NotNull LifecycleOwner source, @NonNull @NotNull Lifecycle.Event event) {
            // Only resume and pause change the flag; any other event leaves it as it is.
            if (event == Lifecycle.Event.ON_RESUME) {
                isCardForeground = true;
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                isCardForeground = false;
            }
            WelfareCenterTab.INSTANCE.i("SignInActivityCard", "isCardForeground:" + isCardForeground);
        }
    }
}
