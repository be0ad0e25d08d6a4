/*
 * Groups the string and integer constants used by the buoy card kit into nested interfaces by
 * topic: broadcasts, buoy behaviour, account, card list toasts and tab configuration. Most values
 * are compile-time literals. The refresh action is the exception, because it is built at runtime
 * from the application context.
 */
package com.huawei.appgallery.assistantdock.base.cardkit.configs.constants;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public interface BuoyConstants {

    interface BroadcastConstants {
        /**
         * The action is prefixed with the running package name, so the application context must
         * already be available when this interface is first initialized.
         */
        String REFRESH_ALL_CARD_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".refresh.all.cards.action";
    }

    interface Buoy {
        String CHANGE_USER_INFO = "changeUser";
        String EARN_POINT = "earnPoints";
        String OPEN_INTERFACE_NAME = "com.huawei.appmarket.ext.public";
        /**
         * JSON payload whose userId value is left as the placeholder token shown, rather than a
         * real id.
         */
        String OPEN_BUOY_EARNPOINT_OPERSTR = "{\"openId\":\"9\",\"params\":[{\"name\":\"flag\",\"type\":\"String\",\"value\":\"gameBoxSDK\"},{\"name\":\"userId\",\"type\":\"String\",\"value\":\"$${USER_ID}\"}]}";
        String REFRESH_BUNDLE_OBSERVER_ID = "refresh.observer.id";
        String REFRESH_BUNDLE_OBSERVER_VALUE = "refresh.observer.value";
        /**
         * Integer code for a refresh notification, kept next to the refresh observer bundle keys
         * above.
         */
        int OPT_NOTIFY_REFRESH = 1;
        String SHOW_BY_NEW_NOTICE_KEY = "showByNewNotice";
        String REFRESH_BUOY_GIFT_ACTION = "com.huawei.gamebox.refreshBuoyGiftCard";
        String SERVICE_TYPE_GIFT = "gift";
        int SOURCE_TYPE_BUOY = 2;
        /**
         * The trailing underscore makes this a prefix for a longer key rather than a complete key.
         */
        String firstEnter = "first_enter_";
        String THIRD_ID = "4026620";
    }

    interface Account {
        int LOGIN_CHANNEL_GAME = 19000001;
    }

    interface CardListToast {
        String TOAST_TIPS = "toast_tips";
        String CARDLIST_SHOW_TOAST_ACTION = "cardlist_show_toast_action";
    }

    interface TabConfig {
        String PERSONAL_CENTER = "customColumn.personcenter.v2";
    }
}
