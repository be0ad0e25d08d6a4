package com.tortetia.litegames;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.welfarecenter.business.bean.request.ClaimGiftRequest;
import com.huawei.appgallery.welfarecenter.business.bean.response.AopClaimGiftRsp;
import com.huawei.appgallery.welfarecenter.business.cardbean.GiftClaimCardItemBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftItemBean;

/**
 * Claims one gift of a welfare card from the server, as the gift claim dialog does, and tells the
 * card how it went.
 */
public final class GiftClaimHelper {
    private static final String TAG = "GiftClaimHelper";

    private static final int RECEIVED = 1;

    private GiftClaimHelper() {
    }

    /**
     * How a claim ended, on the main thread: isReceived is 1 once the gift is claimed, and null
     * when the claim failed.
     */
    public interface ClaimResultListener {
        void onClaimResult(Long awardId, Integer isReceived);
    }

    /**
     * The gift of a card item as the claim takes it, or null without an item or an award id.
     */
    public static WelfareGiftItemBean toWelfareGiftItem(GiftClaimCardItemBean itemBean) {
        if (itemBean == null || itemBean.getAwardId() == null) {
            return null;
        }
        WelfareGiftItemBean gift = new WelfareGiftItemBean();
        gift.setAppId(itemBean.getAppId());
        gift.setAwardId(itemBean.getAwardId());
        gift.setAwardName(itemBean.getAwardName());
        gift.setDescription(itemBean.getDescription());
        gift.setIsReceived(itemBean.getIsReceived());
        gift.setSmallPic(itemBean.getSmallPic());
        return gift;
    }

    /**
     * Sends the claim of the gift of the given game package; a toast tells the user the result.
     */
    public static void claimGift(Context context, String pkgName, WelfareGiftItemBean gift,
        ClaimResultListener listener) {
        WelfareCenterLog.LOG.i(TAG, "claim gift, pkg:" + pkgName + ", awardId:" + gift.getAwardId());
        ServerAgent.invokeServer(ClaimGiftRequest.getInstance(String.valueOf(gift.getAwardId())),
            new ClaimCallback(context.getApplicationContext(), gift.getAwardId(), listener));
    }

    private static class ClaimCallback implements IServerCallBack {
        private final Context context;

        private final Long awardId;

        private final ClaimResultListener listener;

        private final Handler handler = new Handler(Looper.getMainLooper());

        ClaimCallback(Context context, Long awardId, ClaimResultListener listener) {
            this.context = context;
            this.awardId = awardId;
            this.listener = listener;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            boolean claimed = false;
            if (responseBean != null) {
                try {
                    AopClaimGiftRsp rsp = JSON.parseObject(responseBean.getOriginalData(), AopClaimGiftRsp.class);
                    claimed = rsp != null && rsp.getRtnCode_() == 0;
                } catch (Exception e) {
                    WelfareCenterLog.LOG.e(TAG, "claim response error: " + e.getMessage());
                }
            }
            final int messageResId;
            if (claimed) {
                messageResId = R.string.claim_gift_success;
            } else {
                int rtnCode = responseBean != null ? responseBean.getRtnCode_() : -1;
                int resId = RtnCodeMessages.getMessageResId(rtnCode);
                messageResId = resId != -1 ? resId : R.string.claim_gift_failed;
            }
            WelfareCenterLog.LOG.i(TAG, "claim gift " + (claimed ? "success" : "failed") + ", awardId:" + awardId);
            final Integer isReceived = claimed ? Integer.valueOf(RECEIVED) : null;
            handler.post(() -> {
                ToastManager.showResource(context, messageResId);
                if (listener != null) {
                    listener.onClaimResult(awardId, isReceived);
                }
            });
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // The result is handled in notifyResult.
        }
    }
}
