/*
 * Builds and drives the sign-in pop-up. createView inflates the content into a pop-up sheet, sizes
 * it to the column grid and fills the gift link and day-count text. It also records an identity
 * key and wires a risk card whose callback is SignInResultCallback. Tapping confirm runs
 * requestSignIn, which reports the event and sends the request through the risk card. The callback
 * shows a toast for the outcome, refreshes the point and sign-in cards on success, and finishes
 * the host in every case. Close, timeout and a fast repeated confirm tap all dismiss the host.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.welfarecenter.business.bean.request.WelfareCenterSignInRequest;
import com.huawei.appgallery.welfarecenter.business.card.PopUpCard;
import com.huawei.appgallery.welfarecenter.business.cardbean.RiskInfoCardBean;
import com.huawei.appgallery.welfarecenter.business.node.PointNumberNode;
import com.huawei.appgallery.welfarecenter.business.node.SignInActivityNode;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.tortetia.litegames.ColorResIds;
import com.tortetia.litegames.DimenResIds;
import com.tortetia.litegames.DrawableResIds;
import com.tortetia.litegames.RtnCodeMessages;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.IdResIds;
import com.tortetia.litegames.LayoutResIds;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.PluralsResIds;
import com.tortetia.litegames.SafeClickListener;
import com.tortetia.litegames.StringResIds;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WelfareSignInTimePrefs;

import java.lang.ref.WeakReference;

public class SignInPopUpItem extends PopUpItem implements View.OnClickListener {
    private Context context;
    private WelfareCenterPopUpSheet popUpSheet;
    private PopUpCard riskCard;
    /**
     * Holds an empty bean until createView replaces it with the caller's activity info.
     */
    private BasePopUpActivityInfo activityInfo = new BasePopUpActivityInfo();
    private HwButton confirmButton;
    private RelativeLayout contentLayout;
    private TextView tipText;
    /**
     * Created in createView with the gift name and host of that moment, then given to the risk
     * card as its callback.
     */
    private SignInResultCallback resultCallback = null;

    /**
     * 重置layout的宽度
     * @param context context
     */
    private void resetLayoutWidth(Context context) {
        if (context == null || contentLayout == null) {
            WelfareCenterTab.INSTANCE
                    .e("SignInPopUpItem", "resetViewByColumnSystem, context or contentLayout is null");
            return;
        }
        // Width depends on the column count. With 4 columns it is the screen width minus two side
        // margins, for example 1080 - 2*48 = 984. With 8 columns, a screen wider than 3:4 gets 3
        // gutters + 4 columns, otherwise 4 gutters + 5 columns. With any other count, a screen
        // wider than 4:3 gets 4 gutters + 5 columns, otherwise 5 gutters + 6 columns.
        int screenHeight = UiHelper.getScreenHeightPixels(context);
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        float leftMargin = ColumnUtils.getGutter(context);
        float singleColumnWidth = ColumnUtils.getSingleColumnWidth(context);
        int columnCount = ColumnUtils.getColumnCount(context);

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (columnCount == 4) {
            layoutParams.width = screenWidth
                    - context.getResources().getDimensionPixelSize(DimenResIds.SIDE_MARGIN) * 2;
        } else if (columnCount == 8) {
            // Integer cross-multiplication compares aspect ratios. For example, 2560x1600 gives
            // 10240 > 4800, so the narrower 3-gutter, 4-column width is used.
            if (screenWidth * 4 > screenHeight * 3) {
                layoutParams.width = (int) (leftMargin * 3 + singleColumnWidth * 4);
            } else {
                layoutParams.width = (int) (leftMargin * 4 + singleColumnWidth * 5);
            }
        } else {
            if (screenWidth * 3 > screenHeight * 4) {
                layoutParams.width = (int) (leftMargin * 4 + singleColumnWidth * 5);
            } else {
                layoutParams.width = (int) (leftMargin * 5 + singleColumnWidth * 6);
            }
        }

        if (confirmButton != null) {
            // The button is set to two thirds of the content width, for example 600 for a
            // 900-pixel layout. This runs only if createView has already found the button.
            confirmButton.getLayoutParams().width = layoutParams.width * 2 / 3;
        }
        contentLayout.setLayoutParams(layoutParams);
        ScreenUiHelper.addStartEndPadding(contentLayout);
    }

    /**
     * Turns the sign-in response into a toast and then closes the pop-up. It holds the host weakly
     * so a finished host is not kept alive. responseBean must be non-null.
     */
    private static class SignInResultCallback implements IServerCallBack {
        private String giftName;
        private WeakReference<PopUpHost> popUpRef;

        public SignInResultCallback(String giftName, PopUpHost popUpHost) {
            this.giftName = giftName;
            this.popUpRef = new WeakReference<>(popUpHost);
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean responseBean) {
            Context context = ApplicationWrapper.getInstance().getContext();
            int rtnCode = responseBean.getRtnCode_();
            // There are three outcomes. A successful response shows the gift toast and refreshes
            // both cards. A response code of 0 without success shows the message mapped from
            // rtnCode, or a generic failure text. Any other response code shows a generic error.
            if (responseBean.isResponseSucc()) {
                // 签到成功
                String text = context.getString(StringResIds.SIGN_IN_SUCCESS, giftName);
                ToastManager.makeText(text, Toast.LENGTH_LONG).show();
                // 刷新积分卡片和签到卡片
                PointNumberNode.refreshPointNumberCard();
                SignInActivityNode.refreshSignInCard();
            } else if (responseBean.getResponseCode() == 0) {
                // 根据错误码获取提示文本
                String errorMsg = RtnCodeMessages.getMessage(rtnCode);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = context.getString(StringResIds.SIGN_IN_FAILED);
                }
                ToastManager.makeText(errorMsg, Toast.LENGTH_LONG).show();
            } else {
                ToastManager.showText(context.getString(StringResIds.SIGN_IN_ERROR));
            }
            // 关闭弹框
            if (popUpRef == null) {
                return;
            }
            PopUpHost popUpHost = popUpRef.get();
            if (popUpHost != null) {
                popUpHost.finish();
            }
        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean responseBean) {

        }
    }

    private void dismiss() {
        if (host != null) {
            host.finish();
        }
    }

    public SignInPopUpItem(Context context) {
        this.context = context;
    }

    @Override
    public void onTimeout() {
        dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Stores an identity string through WelfareSignInTimePrefs. Logged-in users use the user id
     * joined with the home country code; others use the device id.
     */
    private void reportUserIdentity() {
        if (UserSession.getInstance().isLoginSuccessful()) {
            // 已登录用户使用userId+国家码
            WelfareSignInTimePrefs.getInstance()
                    .saveLastSignInNotifyMillTime(
                            UserSession.getInstance().getUserId() + HomeCountryUtils.getHomeCountryCode());
        } else {
            // 未登录用户使用deviceId
            WelfareSignInTimePrefs.getInstance()
                    .saveLastSignInNotifyMillTime(UserSession.getInstance().getDeviceId());
        }
    }

    private void setCheckInDayText(TextView textView, int checkInDayCount) {
        if (textView == null) {
            return;
        }
        String text;
        // Logged-out users always see the zero-count plural, whatever count the activity info
        // carries.
        if (UserSession.getInstance().isLoginSuccessful()) {
            text = context.getResources().getQuantityString(PluralsResIds.CHECK_IN_DAY_COUNT, checkInDayCount,
                    checkInDayCount);
        } else {
            text = context.getResources().getQuantityString(PluralsResIds.CHECK_IN_DAY_COUNT, 0, 0);
        }
        textView.setText(text);
    }

    private void setGiftNameLink(Context context, String giftName) {
        if (tipText == null) {
            return;
        }
        // createView turns a null gift name into an empty string, so in that case the tip text
        // keeps whatever the layout defines.
        if (TextUtils.isEmpty(giftName)) {
            return;
        }
        String msg = context.getString(StringResIds.GIFT_NAME_LINK, giftName);
        SpannableString ss = new SpannableString(msg);
        ClickSpan mClickSpan = new ClickSpan(context);
        // The span covers the first occurrence of the gift name in the formatted message. For
        // example, in "Get Coins now" with the name "Coins", both spans cover indexes 4 to 9.
        int indexStart = ss.toString().indexOf(giftName);
        ss.setSpan(mClickSpan, indexStart, indexStart + giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResIds.LINK_COLOR)), indexStart,
                indexStart + giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(ss);
    }

    private void requestSignIn() {
        // Without a network, only a toast is shown: no event is reported and no request is sent.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            // 没有网络
            ToastManager.showText(context.getString(StringResIds.NETWORK_ERROR));
            return;
        }
        // 签到打点
        GameEventReporter
                .reportSignInDay(activityInfo.getCheckInDayCount(), activityInfo
                        .getCampaignId(), 1);
        // The event is already reported above. A non-numeric stepId or campaignId is only logged,
        // and no request is sent.
        try {
            WelfareCenterSignInRequest request = new WelfareCenterSignInRequest(Long
                    .parseLong(activityInfo.getStepId()),
                    Long.parseLong(activityInfo.getCampaignId()));
            // riskCard exists only after createView, and it carries the result callback set there.
            if (riskCard != null) {
                riskCard.requestWithCaptcha(request);
            }
        } catch (NumberFormatException e) {
            WelfareCenterTab.INSTANCE.w("SignInPopUpItem", "parse WelfareCenterSignInRequest error,"
                    + e.toString());
        }
    }

    @Override
    public View createView(PopUpHost host, LayoutInflater inflater,
                           ViewGroup parent, BasePopUpActivityInfo activityInfo) {
        // The passed info is stored and changed in place: a null gift name becomes an empty
        // string.
        this.activityInfo = activityInfo;
        View signInPopUpContentView = inflater.inflate(LayoutResIds.SIGN_IN_POP_UP, parent,
                false);
        View popUpSheetView = inflater.inflate(LayoutResIds.POP_UP_SHEET, parent, false);
        popUpSheet = popUpSheetView.findViewById(IdResIds.POP_UP_SHEET);

        contentLayout = signInPopUpContentView.findViewById(IdResIds.CONTENT_LAYOUT);
        confirmButton = signInPopUpContentView.findViewById(IdResIds.CONFIRM_BUTTON);
        // A normal tap sends the sign-in request; a tap that SafeClickListener treats as too fast
        // dismisses the pop-up instead.
        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                requestSignIn();
            }

            @Override
            protected void onFastClick(View view) {
                super.onFastClick(view);
                dismiss();
            }
        });
        ImageView close = signInPopUpContentView.findViewById(IdResIds.CLOSE);
        close.setImageResource(DrawableResIds.CLOSE_ICON);
        close.setOnClickListener(this);

        // Runs after confirmButton is found, so the button width can follow the content width.
        resetLayoutWidth(context);
        tipText = signInPopUpContentView.findViewById(IdResIds.TIP_TEXT);
        // giftName可能为null
        if (TextUtils.isEmpty(this.activityInfo.getGiftName())) {
            this.activityInfo.setGiftName("");
        }
        setGiftNameLink(context, this.activityInfo.getGiftName());

        setCheckInDayText((TextView) signInPopUpContentView.findViewById(IdResIds.CHECK_IN_DAY),
                this.activityInfo.getCheckInDayCount());

        // 仅giftType为1时展示礼品区域
        if (1 != this.activityInfo.getGiftType()) {
            signInPopUpContentView.findViewById(IdResIds.GIFT_VIEW).setVisibility(View.GONE);
        }
        // host must be set before SignInResultCallback is built below, because the callback
        // captures this.host.
        this.host = host;
        // Passing true lets the sheet pin its content height to the tallest height it has
        // measured.
        popUpSheet.addContent(signInPopUpContentView, true);
        parent.addView(popUpSheetView);
        // 记录当前用户被设定的弹框展现时间
        reportUserIdentity();
        // 风控相关
        riskCard = new PopUpCard(context);
        riskCard.bindCard(signInPopUpContentView);
        RiskInfoCardBean cardInfoBean = new RiskInfoCardBean();
        // The device-check flag from the activity info configures the risk card that sends the
        // request.
        cardInfoBean.setCheckDevice(this.activityInfo.isCheckDevice());
        riskCard.setCardBean(cardInfoBean);
        resultCallback = new SignInResultCallback(this.activityInfo.getGiftName(), this.host);
        riskCard.setCallBack(resultCallback);
        return signInPopUpContentView;
    }

    @Override
    public void release() {
        if (riskCard != null) {
            // Stops exposure tracking on the risk card, if createView has created one.
            riskCard.onExposureStop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Only the close icon is registered with this listener, and it dismisses the host.
        if (v.getId() == IdResIds.CLOSE) {
            dismiss();
        }
    }
}
