/*
 * Renders one claimable gift row and runs the claim round trip. setWelfareItem fills the text and
 * icon and stores appId, awardId and the received flag. A button click checks the network, reports
 * the click and calls claimGift, which dims the button and sends a ClaimGiftRequest with a
 * ClaimCallback. The callback hands the response to onClaimResponse, which posts either the
 * received state or a failure toast plus a re-enabled button to the main thread. setWelfareItem
 * must run before any claim, because claimGift returns early while welfareItem is null.
 */
package com.huawei.appgallery.welfarecenter.business.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.welfarecenter.business.bean.request.ClaimGiftRequest;
import com.huawei.appgallery.welfarecenter.business.bean.response.AopClaimGiftRsp;
import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftItemBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.tortetia.litegames.WelfareReporter;
import com.tortetia.litegames.WelfareCenterLog;
import com.tortetia.litegames.ImageUtils;
import com.tortetia.litegames.RtnCodeMessages;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.R;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class WelfareGiftItemView extends LinearLayout {

    private static final String tag = "WelfareGiftItemView";
    private WelfareGiftItemBean welfareItem;
    private HwTextView titleView;
    private HwTextView descriptionView;
    private ImageView iconView;
    private HwButton claimButton;
    private String appId;
    private String awardId;
    private OnGiftClaimedListener giftClaimedListener;
    /**
     * Set by setWelfareItem when the item is already claimed, or by a successful response. Once
     * true it is never cleared, and claimGift refuses to send another request.
     */
    private boolean received=false;
    /**
     * Bound to the main looper, so the response path can post button and toast changes here
     * whatever thread delivers the server callback.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the awardId string after a successful claim. It is called directly from
     * onClaimResponse, not through the handler, so it runs on whatever thread delivered the
     * response.
     */
    public interface OnGiftClaimedListener {

        void onGiftClaimed(String awardId);
    }

    public WelfareGiftItemView(Context context) {
        super(context);
        initView(context);
    }

    public WelfareGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WelfareGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Holds the view only through a WeakReference, so a pending request does not keep the view
     * from being collected. If the view is gone when the result arrives, the result is dropped.
     */
    public static class ClaimCallback implements IServerCallBack {

        private final WeakReference<WelfareGiftItemView> viewReference;

        public ClaimCallback(WelfareGiftItemView fragment) {
            viewReference = new WeakReference<>(fragment);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            Reference<WelfareGiftItemView> reference = this.viewReference;
            if (reference == null) {
                WelfareCenterLog.LOG.e(tag, "reference is null");
                return;
            }
            WelfareGiftItemView view = reference.get();
            if (view != null) {
                WelfareCenterLog.LOG.d(tag, "AcceptGiftCallBack call notifyResult");
                view.onClaimResponse(responseBean);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // Do nothing
        }
    }

    /**
     * A claim succeeds only when the response's original data parses into AopClaimGiftRsp with
     * rtnCode 0. A null response, a nonzero code, a null parse result or any exception all fall
     * through to the failure path below.
     */
    private void onClaimResponse(ResponseBean responseBean) {
        if (responseBean != null) {
            try {
                AopClaimGiftRsp responseJson = JSON.parseObject(
                        responseBean.getOriginalData(), AopClaimGiftRsp.class);
                if (responseJson != null && responseJson.getRtnCode_() == 0) {
                    WelfareCenterLog.LOG.i(tag, "Accept gift success, awardId:" + awardId);
                    // The flag is set before the UI update is posted, so claimGift rejects any
                    // click handled from this point on.
                    received=true;
                    handler.post(this::onClaimSuccess);
                    if (giftClaimedListener != null) {
                        giftClaimedListener.onGiftClaimed(awardId);
                    }
                    return;
                }
            } catch (JSONException e) {
                WelfareCenterLog.LOG.e(tag, "JSON parsing error: " + e.getMessage(), e);
            } catch (Exception e) {
                WelfareCenterLog.LOG.e(tag, "Unexpected error: " + e.getMessage(), e);
            }
        }
        // For the failure message, a null response maps to -1, and otherwise the code comes from
        // the ResponseBean, not from the parsed body. When RtnCodeMessages returns -1 for that
        // code, meaning no mapped resource, the generic claim_gift_failed string is shown. The
        // lookup runs twice when a resource does exist.
        int ret = responseBean != null ? responseBean.getRtnCode_() : -1;
        ret = RtnCodeMessages.getMessageResId(ret) != -1 ? RtnCodeMessages.getMessageResId(ret) : R.string.claim_gift_failed;
        WelfareCenterLog.LOG.i(tag, "Accept gift failed, awardId:" + awardId);
        // The lambda can only capture an effectively final variable, hence this copy of ret.
        int finalRet = ret;
        handler.post(() -> onClaimFailed(finalRet));
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout's children are added directly under this
        // LinearLayout, and the findViewById calls below search them.
        inflater.inflate(R.layout.welfare_gift_item, this, true);
        titleView = findViewById(R.id.award_name);
        descriptionView = findViewById(R.id.award_description);
        iconView = findViewById(R.id.award_icon);
        claimButton = findViewById(R.id.claim_button);
        // This is the default claim action. Replacing it through setClaimButtonClickListener also
        // drops the network check and the click report.
        setClaimButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, only a toast is shown. No request is sent, and the button stays
                // enabled.
                if (!NetworkUtil.hasActiveNetwork(getContext())) {
                    ToastManager.showResource(getContext(), R.string.no_network);
                    return;
                }
                WelfareReporter.reportClaimGift(appId, awardId);
                claimGift();
            }
        });
    }
    private void onClaimSuccess() {
        showReceivedState();
        ToastManager.showResource(getContext(), R.string.claim_gift_success);
    }
    private void enableClaimButton() {
        claimButton.setEnabled(true);
        claimButton.setAlpha(1.0f);
    }

    /**
     * Already runs on the main thread through the handler. Re-enabling the button lets the user
     * retry, and it is posted once more, so it runs after this toast call.
     */
    private void onClaimFailed(int resId) {
        handler.post(this::enableClaimButton);
        ToastManager.showResource(getContext(), resId);
    }

    private void claimGift() {
        if (welfareItem == null) {
            WelfareCenterLog.LOG.e(tag, "WelfareItem is null");
            return;
        }
        if(received){
            WelfareCenterLog.LOG.e(tag, "Gift has already received, awardId:" + welfareItem.getAwardId());
            return;
        }
        // Disabling before the request stops repeated clicks during the round trip from sending
        // duplicate claims. Only onClaimFailed turns the button back on.
        claimButton.setEnabled(false);
        claimButton.setAlpha(0.4f); // Set 40% opacity

        // Sends the awardId string taken from setWelfareItem, not a value read from welfareItem
        // here.
        ClaimGiftRequest request = ClaimGiftRequest.getInstance(awardId);
        ServerAgent.invokeServer(request, new ClaimCallback(this));
    }

    /**
     * Uses the same 40% dimming as a pending claim but swaps the label to gift_received. Nothing
     * in this class re-enables the button afterwards.
     */
    private void showReceivedState() {
        claimButton.setText(getContext().getString(R.string.gift_received));
        claimButton.setEnabled(false);
        claimButton.setAlpha(0.4f); // Set 40% opacity
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener means a response arriving after detach updates this view but
        // notifies no one.
        giftClaimedListener = null;
    }

    public void setClaimButtonClickListener(OnClickListener onClickListener) {
        claimButton.setOnClickListener(onClickListener);
    }

    public void setOnGiftClaimedListener(OnGiftClaimedListener listener) {
        this.giftClaimedListener = listener;
    }

    /**
     * Every field is only set, never reset. A blank description, a null award id or an empty icon
     * URL each leave the previous value in place, and isReceived equal to 1 is the only value that
     * marks the gift as claimed.
     */
    public void setWelfareItem(WelfareGiftItemBean welfareItem) {
        this.welfareItem = welfareItem;
        titleView.setText(welfareItem.getAwardName());
        if (!StringUtils.isBlank(welfareItem.getDescription())) {
            descriptionView.setText(welfareItem.getDescription().trim());
        }
        appId = welfareItem.getAppId();
        if (welfareItem.getAwardId() != null) {
            awardId = welfareItem.getAwardId().toString();
        }
        // An icon load starts only for a non-empty URL, showing the placeholder drawable until the
        // image arrives.
        if (!StringUtils.isEmpty(welfareItem.getSmallPic())) {
            ImageLoadOptions.Builder2 builder = new ImageLoadOptions.Builder2();
            builder.setImageView(iconView);
            builder.setPlaceholderRes(R.drawable.award_icon_placeholder);
            ImageLoadOptions config = builder.build();
            ImageUtils.loadImage(welfareItem.getSmallPic(), config);
        }
        if (welfareItem.getIsReceived() == 1) {
            received=true;
            showReceivedState();
        }
    }

}
