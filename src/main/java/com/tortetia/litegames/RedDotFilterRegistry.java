/*
 * Registers card click handlers with the card action dispatcher under type keys such as "reddot",
 * "html" and "deeplink". It then registers the update red-dot filter class with the card event
 * filter manager.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.filter.CardEventFilterManager;

public class RedDotFilterRegistry {
    public static void registerRedDotFilters(ObjectFactory factory) {
        CardActionDispatcher.register("reddot", new RedDotListener());
        CardActionDispatcher.register("number", new GameCardListener());
        // "activityUri" and "activityName" each receive the result of a separate factory.create()
        // call.
        CardActionDispatcher.register("activityUri", factory.create());
        CardActionDispatcher.register("activityName", factory.create());
        CardActionDispatcher.register("tbis", new CardJumpListener());
        CardActionDispatcher.register("wap", new WapUriListener());
        CardActionDispatcher.register("other", new OtherCardListener());
        // "html|<url>" cards open their url in the web view.
        CardActionDispatcher.register("html", new WebViewCardClickHandler());
        // "deeplink|<package>|<uri>" cards open the app through its deep link.
        CardActionDispatcher.register("deeplink", new DeepLinkHandler());
        CardActionDispatcher.register("promotionDeepLink", new PromotionClickHandler());
        registerUpdateRedDotFilter();
    }

    private static void registerUpdateRedDotFilter() {
        // The filter is registered as a class, not as an instance.
        CardEventFilterManager.registerFilter("updatereddotfilter", UpdateRedDotFilter.class);
    }
}
