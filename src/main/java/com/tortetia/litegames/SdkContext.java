/*
 * Abstract handle to the SDK's Context and ComponentConfig; the static factories and initialize
 * all delegate to SdkContextImpl.
 */
package com.tortetia.litegames;

import android.content.Context;

public abstract class SdkContext
{
	public static SdkContext create(ComponentConfig config)
	{
		return SdkContextImpl.create(config);
	}
	
	public static SdkContext createDefault()
	{
		return SdkContextImpl.getDefault();
	}
	
	public static void initialize(Context context)
	{
		SdkContextImpl.initialize(context);
	}
	
	public abstract Context getContext();
	
	public abstract ComponentConfig getConfig();
}
