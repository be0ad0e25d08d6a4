/*
 * Static shortcut that looks up the IGalleryCloudAccount implementation through
 * InterfaceBusManager on each call and returns its cached CloudAccount.
 */
package com.huawei.appgallery.accountkit.api;

import com.huawei.appgallery.accountkit.impl.IGalleryCloudAccount;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.cloudservice.CloudAccount;

public class GalleryCloudAccount {

	public static CloudAccount getCacheCloudAccount() {
		return InterfaceBusManager.callMethod(IGalleryCloudAccount.class).getCacheCloudAccount();
	}

}
