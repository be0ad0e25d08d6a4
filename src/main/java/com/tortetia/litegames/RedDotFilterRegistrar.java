package com.tortetia.litegames;

public class RedDotFilterRegistrar {

	public static void registerFilters(ListenerFactory factory) {
		CardEventRouter.registerListener("reddot", new RedDotListener());
		CardEventRouter.registerListener("number", new NumberListener());
		CardEventRouter.registerListener("activityUri", factory.createListener());
		CardEventRouter.registerListener("activityName", factory.createListener());
		CardEventRouter.registerListener("tbis", new TbisListener());
		CardEventRouter.registerListener("", new WapListener());
		CardEventRouter.registerListener("other", new OtherListener());
		registerUpdateRedDotFilter();
	}

	private static void registerUpdateRedDotFilter(){
        com.huawei.appgallery.foundation.ui.framework.filter.b.h("updatereddotfilter", UpdateRedDotFilter.class);
    }
}
