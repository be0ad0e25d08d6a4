/*
 * Shows one points task as a row with a name, description, icon and action button, and turns a tap
 * on that button into either a points claim or opening the task's detail. bindCard caches the
 * views and wraps the button in a login-aware listener, and setCardBean then fills them from the
 * bean's state. A claim goes through requestWithCaptcha from RiskControllerCard, whose callback
 * hands non-captcha responses to handleResponse. handleResponse refreshes the point-number and
 * task-list nodes and shows an award pop-up, or shows a toast on failure.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.welfarecenter.business.bean.WelfareCenterBusinessRespBean;
import com.huawei.appgallery.welfarecenter.business.bean.request.ClaimPointsRequest;
import com.huawei.appgallery.welfarecenter.business.bean.response.WelfareCenterBusinessResponse;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsTaskCardBean;
import com.huawei.appgallery.welfarecenter.business.node.PointNumberNode;
import com.huawei.appgallery.welfarecenter.business.node.PointsTaskArrayNode;
import com.huawei.appgallery.welfarecenter.business.showpopup.BasePopUpActivityInfo;
import com.huawei.appgallery.welfarecenter.business.showpopup.WelfareCenterPopUpActivityProtocol;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ImageUtils;
import com.tortetia.litegames.LoginAwareClickListener;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WelfareCenterLog;
import com.tortetia.litegames.WelfareDrawableRes;
import com.tortetia.litegames.RtnCodeMessages;
import com.tortetia.litegames.WelfareIdRes;
import com.tortetia.litegames.WelfareStringRes;

import java.lang.ref.WeakReference;

public class PointsTaskCard extends RiskControllerCard implements View.OnClickListener {
    private static final int SCHEME_PREFIX_LENGTH = "html|".length();
    private HwTextView nameView;
    private HwTextView descriptionView;
    private HwButton actionButton;
    private View divider;
    private ImageView icon;
    /**
     * Set by bindData and null until then; while null, a detail tap whose id is not a matching
     * link only reports the click.
     */
    private CardDataSource cardEventListener;

    public PointsTaskCard(Context context) {
        super(context);
    }

    /**
     * Launches the pop-up activity with show type 2 and the award name as the gift name, using
     * this card's context; an empty or null name is logged and nothing opens.
     */
    private void showAwardPopUp(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            WelfareCenterLog.LOG.w("PointsTaskCard", "displayName is empty");
            return;
        }
        WelfareCenterPopUpActivityProtocol.Request request = new WelfareCenterPopUpActivityProtocol.Request();
        request.setShowType(2);
        BasePopUpActivityInfo activityInfo = new BasePopUpActivityInfo();
        activityInfo.setGiftName(displayName);
        request.setActivityInfo(activityInfo);

        WelfareCenterPopUpActivityProtocol protocol = new WelfareCenterPopUpActivityProtocol();
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("welfare_center_popup_activity", protocol);
        Launcher2.getInstance().start(this.context, launchRequest);
    }

    /**
     * Runs the parent's setup first, which resets exposure info and asks for a certificate chain;
     * beans of any other type leave the views unchanged.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        if (cardBean instanceof PointsTaskCardBean) {
            PointsTaskCardBean taskCardBean = (PointsTaskCardBean) cardBean;
            if (nameView != null) {
                nameView.setText(taskCardBean.getName_());
            }
            if (descriptionView != null) {
                descriptionView.setText(taskCardBean.getDescription());
            }
            ImageUtils.loadImage(taskCardBean.getPic(), new ImageLoadOptions.Builder2().setImageView(icon).setPlaceholderRes(WelfareDrawableRes.task_icon_placeholder).build());


            if (actionButton != null) {
                String buttonText;
                float alpha;
                // State 10 shows the claim text with the button enabled at full opacity, and state
                // 90 shows the finished text with the button disabled at 0.4 alpha. State 20 and
                // any unknown state fall to the to-do text with the button enabled, so a state of
                // 55 looks the same as 20.
                switch (taskCardBean.getState()) {
                    case 10:
                        buttonText = context.getResources().getString(WelfareStringRes.task_claim);
                        alpha = 1.0f;
                        actionButton.setEnabled(true);
                        break;
                    case 90:
                        buttonText = context.getResources().getString(WelfareStringRes.task_finished);
                        alpha = 0.4f;
                        actionButton.setEnabled(false);
                        break;
                    case 20:
                    default:
                        buttonText = context.getResources().getString(WelfareStringRes.task_todo);
                        alpha = 1.0f;
                        actionButton.setEnabled(true);
                        break;
                }
                actionButton.setText(buttonText);
                actionButton.setAlpha(alpha);
            }

            if (divider != null) {
                // The last item on a page has no divider below it; every other row shows one.
                divider.setVisibility(cardBean.isPageLast() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Only stores the data source for later detail-open events; it does not touch the views.
     */
    @Override
    public void bindData(CardDataSource node) {
        cardEventListener = node;
    }

    /**
     * The application context is used for the strings, not the card's own context. Success needs a
     * business response with non-null data; both nodes are refreshed before the pop-up, and the
     * pop-up appears only if the current bean is still a points task.
     */
    @Override
    public void handleResponse(RequestBean request, ResponseBean response) {
        Context context = ApplicationWrapper.getInstance().getContext();
        if (response.isResponseSucc()) {
            if (!(response instanceof WelfareCenterBusinessResponse)) {
                WelfareCenterLog.LOG.w("PointsTaskCard", "the type of responseBean is not correct");
                return;
            }
            WelfareCenterBusinessRespBean welfareCenterBusinessRespBean = ((WelfareCenterBusinessResponse) response).getData();
            if (welfareCenterBusinessRespBean != null) {
                PointNumberNode.refreshPointNumberCard();
                PointsTaskArrayNode.refreshPointsTaskCard();
                if (getCardBean() instanceof PointsTaskCardBean) {
                    showAwardPopUp(welfareCenterBusinessRespBean.getDisplayAwardName());
                }
            } else {
                WelfareCenterLog.LOG.w("PointsTaskCard", "respBean is null");
            }
        } else {
            // Response code 0 with a failed result means the server answered with an error
            // rtnCode, which maps to a message, e.g. an unmapped code falls back to the generic
            // server error text. Any other response code shows the request-failed text.
            if (response.getResponseCode() == 0) {
                String errorMsg = RtnCodeMessages.getMessage(response.getRtnCode_());
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = context.getString(WelfareStringRes.server_error);
                }
                ToastManager.makeText(errorMsg, Toast.LENGTH_LONG).show();
            } else {
                ToastManager.showText(context.getString(WelfareStringRes.request_failed));
            }
        }
    }

    /**
     * Must run before setCardBean, because setCardBean skips any view that is still null. The
     * button gets the login-aware listener, not this card as a plain click listener, so every tap
     * passes through login handling first.
     */
    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        view.setEnabled(false);
        this.nameView = (HwTextView) view.findViewById(WelfareIdRes.task_name);
        this.descriptionView = (HwTextView) view.findViewById(WelfareIdRes.task_description);
        this.actionButton = (HwButton) view.findViewById(WelfareIdRes.task_button);
        this.divider = view.findViewById(WelfareIdRes.task_divider);
        this.icon = (ImageView) view.findViewById(WelfareIdRes.task_icon);

        // onLoginRequired runs when a login is needed. After a successful login, LoginCompleteListener
        // replays the click through onClick.
        actionButton.setOnClickListener(new LoginAwareClickListener() {

            @Override
            protected void onLoginRequired(android.view.View view) {
                // Upgrade prompts are allowed during login; the account module's login task
                // reports to a LoginCompleteListener that holds only weak references.
                LoginParam loginParam = new LoginParam();
                loginParam.setCanShowUpgrade(true);

                LoginCompleteListener loginCompleteListener = new LoginCompleteListener(view, PointsTaskCard.this);

                IAccountManager accountManager = ModuleLoader3.loadModule("Account", IAccountManager.class);
                accountManager.login(PointsTaskCard.this.context, loginParam).addOnCompleteListener(loginCompleteListener);
            }

            @Override
            protected void onLoggedIn(android.view.View v) {
                // With the user already logged in, the tap goes straight to the card's own click
                // handling.
                PointsTaskCard.this.onClick(v);
            }
        });
        return this;
    }

    /**
     * Only taps on the task button with a points-task bean are handled. State 10 sends a
     * captcha-guarded claim for the campaign id, state 20 opens the detail, and every other state,
     * such as 90, does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == WelfareIdRes.task_button && getCardBean() instanceof PointsTaskCardBean) {
            PointsTaskCardBean pointsTaskCardBean = (PointsTaskCardBean) getCardBean();
            switch (pointsTaskCardBean.getState()) {
                case 10:
                    requestWithCaptcha(ClaimPointsRequest.getInstance(pointsTaskCardBean.getCampaignId()));
                    GameEventReporter.reportCampaignShown(pointsTaskCardBean.getCampaignId());
                    break;
                case 20:
                    // Open details
                    String detailId = pointsTaskCardBean.getDetailId_();
                    if (!TextUtils.isEmpty(detailId) && detailId.startsWith("html|petallitegames://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detailId.substring(SCHEME_PREFIX_LENGTH)));
                        intent.setPackage(context.getPackageName());
                        context.startActivity(intent);
                    } else if (cardEventListener != null) {
                        cardEventListener.onLoadResult(0, this);
                    }
                    // Reported on both branches, whether the link opened or the data source was
                    // told.
                    GameEventReporter.reportDetailCampaignClick(pointsTaskCardBean.getDetailId_(), pointsTaskCardBean.getCampaignId());
                    break;
                default:
                    break;
            }
        } else {
            WelfareCenterLog.LOG.w("PointsTaskCard", "dispath a not correct click event ");
        }
    }

    /**
     * Receives the login result and replays the button click on the card. Weak references keep a
     * pending login from holding the card or view in memory; if either has been collected, the
     * click is dropped.
     */
    public static class LoginCompleteListener implements OnCompleteListener<LoginResultBean> {
        private final WeakReference<View> viewRef;
        private final WeakReference<PointsTaskCard> cardRef;

        public LoginCompleteListener(View view, PointsTaskCard card) {
            this.viewRef = new WeakReference<>(view);
            this.cardRef = new WeakReference<>(card);
        }

        @Override
        public void onComplete(Task<LoginResultBean> task) {
            PointsTaskCard card = this.cardRef.get();
            if (card == null) {
                WelfareCenterLog.LOG.w("PointsTaskCard", "onComplete() card is null.");
                return;
            }
            View view = this.viewRef.get();
            if (view == null) {
                WelfareCenterLog.LOG.w("PointsTaskCard", "onComplete() view is null.");
            } else {
                // Success needs a successful task, a non-null result and result code 102; any
                // other outcome is only logged.
                boolean loginSuccess = task.isSuccessful() && task.getResult() != null && task.getResult().getResultCode() == 102;
                WelfareCenterLog.LOG.i("PointsTaskCard", "onComplete() loginSuccess = " + loginSuccess);
                if (loginSuccess) {
                    card.onClick(view);
                }
            }
        }
    }
}
