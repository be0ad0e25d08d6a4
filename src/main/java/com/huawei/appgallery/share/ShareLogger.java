/*
 * Provides the single shared logger for the share code, tagged "Share".
 */
package com.huawei.appgallery.share;

import com.tortetia.litegames.Logger;

public class ShareLogger extends Logger
{
    
    public static final ShareLogger LOGGER = new ShareLogger();
    
	private ShareLogger() {
		super("Share", 1);
	}
}
