/*
 * Looks up service implementations by string key. registerService maps a key to a class, and each
 * getter creates the registered class with its no-arg constructor on first use, then caches the
 * instance in a static field.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class ServiceStubWrapper
{
	// 服务类名的注入
	private final static String IPRODUCT_SERVICE_STUB = "IServiceStub";
	
	private final static String IPRODUCT_SHOW_VIDEO_FAIL_DIALOG = "IShowVideoFailDialog";
	
	private final static String IPRODUCT_SHOW_PERMISSION_DIALOG = "IshowPermissionDialog";
	
	private static KeywordNavigator serviceStub = null;
	
	private static DialogClickListener permissionDialog = null;
	
	private static ActivityCallback2 videoFailDialog = null;
	
	private static HashMap<String, Class> registry = new HashMap<>();
	
	/**
	 * 注册对外的服务，同名的服务类会被替换。
	 */
	public static <T> void registerService(@NonNull String key, Class<T> cls)
	{
		// Replacing a class only affects getters that have not created their instance yet; an
		// already cached instance is kept.
		registry.put(key, cls);
	}
	
	public static KeywordNavigator getServiceStub()
	{
		// A null result (nothing registered, or creation failed) is not cached, so later calls
		// retry the lookup.
		if (serviceStub == null)
		{
			serviceStub = createService(IPRODUCT_SERVICE_STUB);
		}
		return serviceStub;
	}
	
	public static DialogClickListener getPermissionDialog()
	{
		if (permissionDialog == null)
		{
			permissionDialog = createService(IPRODUCT_SHOW_PERMISSION_DIALOG);
		}
		return permissionDialog;
	}
	
	public static ActivityCallback2 getVideoFailDialog()
	{
		if (videoFailDialog == null)
		{
			videoFailDialog = createService(IPRODUCT_SHOW_VIDEO_FAIL_DIALOG);
		}
		return videoFailDialog;
	}
	
	private static <T> T createService(@NonNull String key)
	{
		final Class cls = registry.get(key);
		if (cls == null)
		{
			return null;
		}
		try
		{
			// The cast is unchecked; a registered class of the wrong type fails with a
			// ClassCastException at the caller's assignment.
			return (T) cls.newInstance();
		}
		catch (InstantiationException e)
		{
			AppLogger2.logWarning("ServiceStubWrapper", "productServiceStub InstantiationException : " + e.toString());
			return null;
		}
		catch (IllegalAccessException e)
		{
			AppLogger2.logWarning("ServiceStubWrapper", "productServiceStub IllegalAccessException : " + e.toString());
			return null;
		}
	}
}
