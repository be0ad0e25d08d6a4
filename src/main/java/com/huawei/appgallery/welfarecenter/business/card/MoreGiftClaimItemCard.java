/*
 * Shows one gift in a list of gifts and runs its claim flow. bindCard runs first and looks up the
 * icon, text, button and divider views. setCardBean then fills those views from a
 * GiftClaimCardItemBean. A click on an unclaimed gift checks the network and login, converts the
 * bean with GiftClaimHelper, and claims it, telling the GiftClaimHost when the claim starts and
 * finishes. The result updates the bean's received flag, and refreshClaimButton redraws the button
 * from that flag.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.GiftClaimCardItemBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftItemBean;
import com.huawei.appgallery.welfarecenter.business.node.WelfareCenterRefreshNode;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.WelfareReporter;
import com.tortetia.litegames.WelfareCenterLog;
import com.tortetia.litegames.ImageUtils;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.GiftClaimHelper;
import com.tortetia.litegames.R;
import com.tortetia.litegames.GiftClaimHost;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.ModuleLoader3;

/**
 * 礼包领取卡片 - 更多好礼列表样式卡片
 *
 */
public class MoreGiftClaimItemCard extends BaseCard {
    private static final String TAG = "MoreGiftClaimItemCard";

    private final Context context;

    private ImageView iconView;

    private HwTextView titleView;

    private HwTextView descriptionView;

    private HwButton claimButton;

    private View dividerView;

    /**
     * Holds the bean last bound by setCardBean; the click handler and refreshClaimButton read it,
     * and the claim callback updates it.
     */
    private GiftClaimCardItemBean giftItem;

    private CardDataSource eventListener;

    private WelfareCenterRefreshNode refreshNode;

    /**
     * Called directly in the click path and the claim callback, so it must be set before a claim
     * can be clicked.
     */
    private GiftClaimHost actionListener;

    public MoreGiftClaimItemCard(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        // Other bean types stop here after the base class stores them, so the views keep what they
        // showed before.
        if (!(cardBean instanceof GiftClaimCardItemBean)) {
            return;
        }

        giftItem = (GiftClaimCardItemBean) cardBean;

        bindIcon(giftItem);
        bindTexts(giftItem);
        bindClaimButton(giftItem);
    }

    private void bindIcon(GiftClaimCardItemBean itemBean) {
        ImageLoadOptions glLoadParam = new ImageLoadOptions.Builder2()
                .setImageView(iconView)
                .setPlaceholderRes(R.drawable.gift_icon_placeholder)
                .build();
        ImageUtils.loadImage(itemBean.getSmallPic(), glLoadParam);
    }

    private void bindTexts(GiftClaimCardItemBean itemBean) {
        // A null name leaves the title's current text in place; a null description hides the view,
        // and GONE also frees its layout space.
        if (itemBean.getAwardName() != null) {
            titleView.setText(itemBean.getAwardName());
        }
        if (itemBean.getDescription() != null) {
            descriptionView.setText(itemBean.getDescription().trim());
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    }

    private void bindClaimButton(GiftClaimCardItemBean itemBean) {
        // Only the value 1 counts as received: it disables the button, dims it to 60% and drops
        // the click handler. Any other value, including the default 0, shows an enabled claim
        // button.
        if (itemBean.getIsReceived() == 1) {
            claimButton.setText(context.getResources().getString(R.string.gift_received));
            claimButton.setEnabled(false);
            claimButton.setAlpha(0.6f);
            claimButton.setOnClickListener(null);
        } else {
            claimButton.setText(context.getResources().getString(R.string.gift_claim));
            claimButton.setEnabled(true);
            claimButton.setAlpha(1f);
            claimButton.setOnClickListener(this::onClaimClicked);
        }
    }

    /**
     * 设置卡片事件监听器
     */
    public void setCardEventListener(CardDataSource listener) {
        this.eventListener = listener;
    }

    /**
     * 设置刷新节点
     */
    public void setRefreshNode(WelfareCenterRefreshNode refreshNode) {
        this.refreshNode = refreshNode;
    }

    /**
     * 设置领取状态回调
     */
    public void setActionListener(GiftClaimHost listener) {
        this.actionListener = listener;
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);

        // Views are looked up here, so setCardBean and the button methods need bindCard to have
        // run first.
        iconView = (ImageView) view.findViewById(R.id.gift_icon);
        titleView = (HwTextView) view.findViewById(R.id.gift_name);
        descriptionView = (HwTextView) view.findViewById(R.id.gift_description);
        claimButton = (HwButton) view.findViewById(R.id.gift_claim_button);
        dividerView = view.findViewById(R.id.gift_divider);

        return super.bindCard(view);
    }

    private void onClaimClicked(View view) {
        try {
            // The checks run in order: with no network a toast is shown, and a signed-out user is
            // sent to login. Either case returns without claiming, so the user must click again
            // afterwards.
            if (!NetworkUtil.hasActiveNetwork(context)) {
                ToastManager.showResource(context, R.string.no_network);
                return;
            }

            if (!UserSession.getInstance().isLoginSuccessful()) {
                LoginParam param = new LoginParam();
                param.setCanShowUpgrade(true);
                IAccountManager accountManager = ModuleLoader3.loadModule("Account",
                        IAccountManager.class);
                accountManager.login(context, param);
                return;
            }

            WelfareGiftItemBean dataBean = GiftClaimHelper.toWelfareGiftItem(giftItem);

            // A null conversion result ends the click without claiming, and onClaimStarted is not
            // called.
            if (dataBean != null) {
                actionListener.onClaimStarted();

                // The callback receives the award id and the new received value. A non-null value
                // is reported with status "0" and a null one with "1", and then the host is told
                // the claim finished.
                GiftClaimHelper.claimGift(context, giftItem.getPackage_(), dataBean, (awardId, isReceived) -> {
                    updateReceivedState(awardId, isReceived);
                    String statusStr = (isReceived != null) ? "0" : "1";
                    WelfareReporter.reportClaimResult(dataBean.getAppId(), String.valueOf(dataBean.getAwardId()),
                            statusStr);
                    actionListener.onClaimFinished();
                });
            }
        } catch (Exception e) {
            // Any exception from the steps above is logged and still ends with onClaimFinished.
            WelfareCenterLog.LOG.e(TAG, "claimButton click handle error: " + e.getMessage(), e);
            actionListener.onClaimFinished();
        }
    }

    private void updateReceivedState(Long awardId, Integer isReceived) {
        // Compares primitive values because == on two Long objects compares references. Example:
        // callback id 42, bean id 42 and isReceived 1 make the bean received, and the next
        // refreshClaimButton shows the button disabled. A null value or a different id leaves the
        // bean unchanged.
        if (isReceived != null && awardId.longValue() == giftItem.getAwardId().longValue()) {
            giftItem.setIsReceived(isReceived);
        }
    }

    /**
     * 刷新领取按钮状态
     */
    public void refreshClaimButton() {
        // Rebuilds the text, enabled state, alpha and click handler from giftItem, so a gift item
        // must already have been bound by setCardBean.
        bindClaimButton(giftItem);
    }

    /**
     * 禁用领取按钮
     */
    public void disableClaimButton() {
        // Changes only the enabled flag; the text and alpha stay, and the next bindClaimButton
        // re-enables an unclaimed gift.
        claimButton.setEnabled(false);
    }

    public void setDividerVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }
}
