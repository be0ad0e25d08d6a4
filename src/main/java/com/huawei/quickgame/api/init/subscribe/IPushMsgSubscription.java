package com.huawei.quickgame.api.init.subscribe;

/**
 * Asynchronous push-message subscription; results come back through the callbacks, not return
 * values.
 */
public interface IPushMsgSubscription {
    /**
     * Result of requestSubscribeMessage.
     */
    interface ISubscriptionCallback {
        /**
         * 订阅消息回调
         * @param subscriptionResult subscriptionResult
         */
        void onSuccess(SubscriptionResult subscriptionResult);

        /**
         * 订阅消息回调
         * @param exception 异常
         */
        void onFailed(SubscriptionException exception);
    }

    /**
     * Result of querySubscribeSetting.
     */
    interface ISubscriptionSettingCallback {
        /**
         * query push subscription setting callback.
         * @param subscriptionSetting subscriptionSetting
         */
        void onSuccess(SubscriptionSetting subscriptionSetting);

        /**
         * query push subscription setting callback.
         * @param exception 异常
         */
        void onFailed(SubscriptionException exception);
    }

    /**
     * requestSubscribeMessage
     * @param subscriptionParam subscriptionParam
     * @param iSubscriptionCallback iSubscriptionCallback
     */
    void requestSubscribeMessage(final SubscriptionParam subscriptionParam,
            final ISubscriptionCallback iSubscriptionCallback);

    /**
     * querySubscribeSetting
     * @param iSubscriptionSettingCallback iSubscriptionSettingCallback
     */
    void querySubscribeSetting(ISubscriptionSettingCallback iSubscriptionSettingCallback);
}
