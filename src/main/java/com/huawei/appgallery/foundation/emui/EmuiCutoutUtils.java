/*
 * Static facade that forwards every display-cutout call unchanged to CutoutUtils and keeps no
 * state of its own. The applyWindowInsetsView overloads differ only in what identifies the content
 * to pad: a uiMode value, one root view, or a list of root views. The widest overload also takes a
 * page path. Any order between setting the notch flag and applying padding is left to the caller.
 */
package com.huawei.appgallery.foundation.emui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.huawei.appgallery.aguikit.device.CutoutUtils;

import java.util.ArrayList;

public final class EmuiCutoutUtils
{
	private EmuiCutoutUtils() {
	}

	@SuppressLint("NewApi")
	public static void applyWindowInsetsView(Activity activity, int uiMode,
											 View fullRootView, boolean isTop) {
		CutoutUtils.applyPaddingById(activity, uiMode, fullRootView, isTop);
	}

	@SuppressLint("NewApi")
	public static void applyWindowInsetsView(Activity activity, View rootView,
											 View fullRootView, boolean isTop) {
		CutoutUtils.applyPadding(activity, rootView, fullRootView, isTop);
	}

	public static void notchOpen(Activity activity) {
		// Same effect as setFullScreenWindowLayoutInDisplayCutout, but reads the window from the
		// activity first.
		CutoutUtils.addNotchFlag(activity.getWindow());
	}

	@SuppressLint("NewApi")
	public static void setFullScreenWindowLayoutInDisplayCutout(
			Window window) {
		CutoutUtils.addNotchFlag(window);
	}

	public static void setUIFlag(Activity activity, int mode) {
		CutoutUtils.setSystemUiFlags(activity, mode);
	}

	public static void setcutoutMode(Activity activity, String pagePath) {
		CutoutUtils.applyCutoutMode(activity, pagePath);
	}

	@SuppressLint("NewApi")
	public static void applyWindowInsetsView(Activity activity, ArrayList<View> rootViews,
											 View fullRootView, boolean isTop) {
		CutoutUtils.applyCutoutPadding(activity, rootViews, fullRootView, isTop);
	}

	@SuppressLint({"NewApi", "WrongConstant"})
	public static void applyWindowInsetsView(Activity activity, ArrayList<View> rootViews, View fullRootView,
											 int uiMode, String pagePath, boolean isTop) {
		CutoutUtils.applyCutoutLayout(activity, rootViews, fullRootView, uiMode, pagePath, isTop);
	}
}
