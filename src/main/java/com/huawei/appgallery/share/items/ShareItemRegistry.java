/*
 * Keeps one static, process-wide list of ShareItem subclasses. register appends, so the same class
 * can appear twice, and unregister removes only its first entry.
 */
package com.huawei.appgallery.share.items;

import java.util.ArrayList;
import java.util.List;

public class ShareItemRegistry
{
	private static List<Class<? extends ShareItem>> registeredItems = new ArrayList<>();
	public static List<Class<? extends ShareItem>> getRegisteredItems()
	{
		// Returns the live list rather than a copy, so adding or removing through it changes the
		// registry itself.
		return registeredItems;
	}
	public static void register(Class<? extends ShareItem> clazz)
	{
		registeredItems.add(clazz);
	}
	public static void unregister(Class<? extends ShareItem> clazz)
	{
		registeredItems.remove(clazz);
	}
}
