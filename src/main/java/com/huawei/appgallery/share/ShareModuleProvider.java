/*
 * Module entry point whose initialize registers the share activities first and then the app key
 * bean.
 */
package com.huawei.appgallery.share;

import com.huawei.hmf.services.ModuleProvider;
import com.tortetia.litegames.ShareActivityRegistry;
import com.tortetia.litegames.AppKeyRegistrar;

public class ShareModuleProvider extends ModuleProvider
{
    @Override
    public void initialize() {
		ShareActivityRegistry.registerShareActivities();
		AppKeyRegistrar.registerAppKeyBean();
	}

}
