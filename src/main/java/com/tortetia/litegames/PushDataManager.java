package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.welfare.WelfareConfigManager;
import com.huawei.quickgame.welfare.receive.bean.QuickGamePushData;

/**
 * Keeps the last mini game push message. The received-coupon entrance reads its text from it,
 * and a new message shows that entrance when the live window config allows it.
 */
public final class PushDataManager {
    private static final String TAG = "PushDataManager";

    private static final String COUPON_RECEIVED = "couponReceived";

    private static final PushDataManager INSTANCE = new PushDataManager();

    private QuickGamePushData pushData;

    private PushDataManager() {
    }

    public static PushDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized QuickGamePushData getPushData() {
        return pushData;
    }

    /**
     * Stores the message, then asks the running game's welfare entrance to show the received
     * coupon. Nothing is shown while the config switch is off or no game has set its callback.
     */
    public void handlePushData(QuickGamePushData data) {
        synchronized (this) {
            pushData = data;
        }
        if (!WelfareConfigManager.getInstance().isReceivedCouponShown()) {
            FastLogUtils.iF(TAG, "received coupon entrance is switched off.");
            return;
        }
        StringCallback2 callback = AdEntranceManager.getInstance().getWelfareEntranceCallback();
        if (callback == null) {
            FastLogUtils.iF(TAG, "no welfare entrance callback, push data kept.");
            return;
        }
        callback.onResult(COUPON_RECEIVED);
    }
}
