package com.huawei.appgallery.share;

import com.tortetia.litegames.TaggedLogger;

public class ShareLogger extends TaggedLogger
{
    
    public static final ShareLogger LOGGER = new ShareLogger();
    
	private ShareLogger() {
		super("Share", 1);
	}
}
