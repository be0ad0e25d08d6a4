/*
 * Keeps one shared, creation-ordered list of at most ten WebViewActivity instances, held through
 * weak references. Activities add themselves in onCreate and remove themselves in onDestroy. When
 * the list is full, the oldest entry is finished and dropped before the new one is added.
 */
package com.huawei.appgallery.agwebview.view;

import android.app.Activity;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebViewActivityController {

	private static final String TAG = "WebViewActivityControll";

	private static final int MAX_SIZE = 10;

	private static final int CAN_LAUNCHE_FLAG = -1;

	private static WebViewActivityController instance = null;

	private ArrayList<WeakReference<WebViewActivity>> activityList = new ArrayList<WeakReference<WebViewActivity>>();

	/**
	 * Matches by identity, and a cleared reference never matches, so this returns -1 when the
	 * activity is not listed.
	 */
	private int getLaunchedIndex(WebViewActivity launchedActivity)
	{
		int i;
		int size = activityList.size();
		for (i = 0; i < size; i++)
		{
			Activity activity = activityList.get(i).get();
			if (activity == launchedActivity)
			{
				return i;
			}
		}
		return CAN_LAUNCHE_FLAG;
	}

	public static synchronized WebViewActivityController getInstance()
	{
		if (instance == null)
		{
			instance = new WebViewActivityController();
		}
		return instance;
	}

	public void onCreate(WebViewActivity activity)
	{
		// Example: with ten entries, entry 0 is finished and removed, and the new activity becomes
		// entry 9, so the size stays at ten.
		if (activityList.size() >= MAX_SIZE)
		{
			HiAppLog.i(TAG, "ready to remove activity.");
			Activity first = activityList.get(0).get();
			if (first != null)
			{
				first.finish();
			}
			// The entry is removed even when its activity was already collected. Its later
			// onDestroy then finds nothing to remove.
			activityList.remove(0);
		}
		activityList.add(new WeakReference<WebViewActivity>(activity));
	}

	public void onDestroy(WebViewActivity activity)
	{
		int position = getLaunchedIndex(activity);
		if (position != CAN_LAUNCHE_FLAG)
		{
			activityList.remove(position);
		}
	}
}
