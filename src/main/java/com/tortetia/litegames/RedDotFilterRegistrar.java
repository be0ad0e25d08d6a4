/*
 * Registers listeners with CardEventRouter under fixed string keys, then registers the
 * UpdateRedDotFilter class under the name updatereddotfilter.
 */
package com.tortetia.litegames;

public class RedDotFilterRegistrar {

	public static void registerFilters(ListenerFactory factory) {
		CardEventRouter.register("reddot", new RedDotListener());
		CardEventRouter.register("number", new NumberListener());
		// createListener is called once for this key and again for activityName, so each
		// registration gets whatever that call returns.
		CardEventRouter.register("activityUri", factory.createListener());
		CardEventRouter.register("activityName", factory.createListener());
		CardEventRouter.register("tbis", new TbisListener());
		CardEventRouter.register("", new WapListener());
		CardEventRouter.register("other", new OtherListener());
		registerUpdateRedDotFilter();
	}

	private static void registerUpdateRedDotFilter(){
        com.huawei.appgallery.foundation.ui.framework.filter.b.h("updatereddotfilter", UpdateRedDotFilter.class);
    }
}
