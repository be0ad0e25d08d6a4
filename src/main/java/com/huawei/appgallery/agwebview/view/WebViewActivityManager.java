/*
 * Keeps one shared, ordered list of weak references to web view activities, holding at most ten
 * entries. Adding to a full list first finishes the oldest activity and drops its entry. Cleared
 * references stay in the list and count toward the limit until they reach the front or are
 * removed.
 */
package com.huawei.appgallery.agwebview.view;

import android.app.Activity;

import com.tortetia.litegames.AgWebViewSingleton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebViewActivityManager {
	private static final int MAX_COUNTS = 10;
	private static WebViewActivityManager instance;
	private ArrayList<WeakReference<WebViewActivity>> activities = new ArrayList<WeakReference<WebViewActivity>>();
	
	public static synchronized WebViewActivityManager getInstance() { 
	    if (instance == null) { 
	      instance = new WebViewActivityManager(); 
	    } 
	 
	    return instance; 
	} 
	  
	private int indexOf(WebViewActivity activtiy) {
		int count = activities.size();
		for (int i = 0; i < count; i++) {
			WebViewActivity item = activities.get(i).get();
			// Compares by identity, so only the exact same activity object matches.
			if (item == activtiy) {
				return i;
			}
		}

		return -1;
	}
	  
	public void add(WebViewActivity activtiy) {
		if (activities.size() >= MAX_COUNTS) {
			AgWebViewSingleton.INSTANCE.i("WebViewActivityControll", "ready to remove activity.");
			final Activity target = activities.get(0).get();
			if (target != null) {
				target.finish();
			}
			// Drops the entry even if its activity was already collected, so the new entry always
			// fits.
			activities.remove(0);
		}
		activities.add(new WeakReference<WebViewActivity>(activtiy));
	}
	  
	public void remove(WebViewActivity activtiy) {
		int index = indexOf(activtiy);
		if (index != -1)
			activities.remove(index);
	}
}
