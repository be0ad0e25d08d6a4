/*
 * Colors the status and navigation bars of a window and picks light or dark bar icons to match.
 * applyColors and setStatusAndNavColor set the bar colors. applyStatusBarStyle then adjusts the
 * icon flags along manufacturer-specific paths, and applyNavBarStyle derives the nav icon style
 * from the color just set. applyNavBarStyle and every setLight* method are gated by
 * isStatusBarStyleSupported, which combines two values read once at class load.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.base.os.HwSystemProperties;

/**
 *  状态栏颜色管理类
 */
public class StatusBarStyler
{
	/** 导航栏按钮图标颜色为黑色 */
	public static final int LIGHT_NAV_BAR_STYLE = 0;
	
	/** 导航栏按钮图标颜色为白色 */
	public static final int DARK_NAV_BAR_STYLE = 1;
	
	/** 通知栏图标颜色为黑色 */
	public static final int LIGHT_STATUS_BAR_STYLE = 0;
	
	/** 通知栏图标颜色为白色 */
	public static final int DARK_STATUS_BAR_STYLE = 1;
	
	/** 系统属性 ro.config.hw_tint 的值 */
	private static boolean isNewHint = readHwTintFlag();
	
	/** 是否为华为设备 */
	private static boolean isNotSupported = DeviceInfoUtil2.isHuaweiDevice();
	
	/**
	 * 沉浸式状态栏
	 *
	 * @param window 窗口
	 * @param statusBarColor 通知栏背景颜色
	 * @param navBarColor 导航栏背景颜色
	 */
	@SuppressLint("ResourceType")
	public static void applyColors(@NonNull Window window, @ColorRes int statusBarColor,
		@ColorRes int navBarColor)
	{
		
		// The color arguments are resource ids; 0 or a negative value skips that bar entirely. The
		// translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added before
		// setStatusBarColor, because the color has no effect without that flag.
		if (statusBarColor > 0)
		{
			// 取消半透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 需要设置这个 flag 才能设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			
			// window设置状态栏
			window.setStatusBarColor(window.getContext()
				.getResources()
				.getColor(statusBarColor));
			applyStatusBarStyle(window);
		}
		// window设置导航栏
		if (navBarColor > 0)
		{
			window.setNavigationBarColor(window.getContext()
				.getResources()
				.getColor(navBarColor));
			// Must follow setNavigationBarColor, because applyNavBarStyle reads the color back
			// from the window.
			applyNavBarStyle(window);
		}
	}
	
	private static void applyNavBarStyle(Window window)
	{
		if (!isStatusBarStyleSupported())
		{
			return;
		}
		// A dark navigation color selects DARK_NAV_BAR_STYLE, which clears the light-nav flag to
		// get light icons; otherwise the flag is set to get dark icons.
		setLightNavigationBar(window,
			ColorUtils2.isDarkColor(window.getNavigationBarColor()) ? DARK_NAV_BAR_STYLE : LIGHT_NAV_BAR_STYLE);
	}
	
	/**
	 * 改变状态栏的颜色
	 *
	 * @param activity activity
	 * @param colorRes 颜色
	 * @param navColorRes 导航栏颜色
	 */
	public static void changeStatusBarColor(Activity activity, @ColorRes int colorRes, @ColorRes int navColorRes)
	{
		if (activity == null)
		{
			AppLogger2.logInfo("StatusBarColor", " changeStatusBarColor activity is null");
			return;
		}
		
		applyColors(activity.getWindow(), colorRes, navColorRes);
	}
	
	/**
	 * 设置通知栏、导航栏背景颜色和样式
	 *
	 * @param activity activity
	 * @param statusColor 通知栏背景颜色
	 * @param navColor 导航栏背景颜色
	 */
	public static void setStatusAndNavColor(@NonNull Activity activity, int statusColor, int navColor)
	{
		// Unlike applyColors, the colors here are color values rather than resource ids, and both
		// bars are always set with no zero check.
		final Window window = activity.getWindow();
		
		// 取消半透明状态栏
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 动态颜色状态栏
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		
		// 状态栏颜色
		window.setStatusBarColor(statusColor);
		applyStatusBarStyle(window);
		// 导航栏颜色
		window.setNavigationBarColor(navColor);
		applyNavBarStyle(window);
	}
	
	/**
	 * 状态栏字体颜色处理
	 *
	 * @param window 窗口
	 */
	private static void applyStatusBarStyle(@NonNull Window window)
	{
		// Starts from the decor view's current flags. The manufacturer branches below may replace
		// this value outright with the WindowFlagProvider's result instead of adding to it.
		int vis = window.getDecorView()
			.getSystemUiVisibility();
		if (Build.MANUFACTURER.equalsIgnoreCase("VIVO")
			|| Build.MANUFACTURER.equalsIgnoreCase("OPPO"))
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			}
			else
			{
				// On API 23+ the visibility comes from the WindowFlagProvider implementation
				// resolved through InterfaceBusManager, which discards the value read above.
				vis = InterfaceBusManager.callMethod(WindowFlagProvider.class)
					.getUiVisibility(window);
			}
		}
		else if (isSamsungDevice() && !ThemeUtils.isDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			vis = InterfaceBusManager.callMethod(WindowFlagProvider.class)
				.getUiVisibility(window);
		}
		// On MIUI, the standard light-status flag is added and the MIUI-specific dark-mode extra
		// flag is also set.
		if (isMiuiRom())
		{
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			setMiuiDarkMode(window);
		}
		window.getDecorView()
			.setSystemUiVisibility(vis);
		
		// samsung 非深色模式时使用浅色状态栏和导航栏样式
		if (isSamsungDevice() && !ThemeUtils.isDarkMode())
		{
			setLightBars(window, LIGHT_STATUS_BAR_STYLE);
		}
		if ((Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.MANUFACTURER.equalsIgnoreCase(
			"OPPO")) && ThemeUtils.isDarkMode())
		{
			setLightBars(window, DARK_STATUS_BAR_STYLE);
		}
	}
	
	/** 读取 ro.config.hw_tint 系统属性 */
	private static boolean readHwTintFlag()
	{
		// An absent property reads as false. It is logged once because the field initializer runs
		// once per class load.
		boolean isNewHint = HwSystemProperties.getBoolean("ro.config.hw_tint", false);
		AppLogger2.logInfo("StatusBarColor", "isNewHint: " + isNewHint);
		return isNewHint;
	}
	
	/** 检查指定属性是否存在*/
	private static boolean hasSystemProperty(String key)
	{
		// A blank or missing value counts as absent.
		return !StringUtils.isBlank(HwSystemProperties.get(key, ""));
	}
	
	/** 是否是小米手机*/
	private static boolean isMiuiRom()
	{
		return hasSystemProperty("ro.miui.ui.version.code") || hasSystemProperty("ro.miui.ui.version.name")
			|| hasSystemProperty("ro.miui.internal.storage");
	}
	
	/** 是否支持通知栏样式*/
	public static boolean isStatusBarStyleSupported()
	{
		// False only when hw_tint is false and isNotSupported is true. In that case
		// applyNavBarStyle and every setLight* method return without changes, and
		// setTranslucentStatusBar takes the translucent-flag path.
		return isNewHint || !isNotSupported;
	}
	
	/** 是否是三星*/
	public static boolean isSamsungDevice()
	{
		return Build.MANUFACTURER.equalsIgnoreCase("samsung");
	}
	
	/** 通过反射设置 MIUI 状态栏深色模式标志 */
	private static void setMiuiDarkMode(@NonNull Window window)
	{
		Class clazz = window.getClass();
		try
		{
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			// The flag is a static field, so the object passed to getInt is ignored. The same
			// value is passed as both arguments of setExtraFlags, and any reflection failure is
			// only logged.
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField =
				clazz.getMethod("setExtraFlags", new Class[] {
					int.class,
					int.class
				});
			extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
		}
		catch (ClassNotFoundException e)
		{
			AppLogger2.logInfo("StatusBarColor", "ClassNotFoundException");
		}
		catch (NoSuchFieldException e)
		{
			AppLogger2.logInfo("StatusBarColor", "NoSuchFieldException");
		}
		catch (IllegalAccessException e)
		{
			AppLogger2.logInfo("StatusBarColor", "IllegalAccessException");
		}
		catch (NoSuchMethodException e)
		{
			AppLogger2.logInfo("StatusBarColor", "NoSuchMethodException");
		}
		catch (InvocationTargetException e)
		{
			AppLogger2.logInfo("StatusBarColor", "InvocationTargetException");
		}
	}
	
	/** 设置导航栏按钮图标颜色 */
	public static void setLightNavigationBar(Window window, int visibility)
	{
		// SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26, hence the O check. Each case ORs in or
		// masks out that one bit and keeps the other decor flags.
		if (!isStatusBarStyleSupported() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
			return;
		}
		switch (visibility)
		{
			case LIGHT_NAV_BAR_STYLE:
				window.getDecorView()
					.setSystemUiVisibility(
						window.getDecorView()
						.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				break;
			case DARK_NAV_BAR_STYLE:
				window.getDecorView()
					.setSystemUiVisibility(window.getDecorView()
						.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
				break;
			default:
				break;
		}
	}
	
	/** 设置通知栏图标颜色 */
	public static void setLightStatusBar(Window window, int visibility)
	{
		// The light-status flag exists from API 23, so this gate is M rather than O.
		if (!isStatusBarStyleSupported() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return;
		}
		switch (visibility)
		{
			case LIGHT_STATUS_BAR_STYLE:
				window.getDecorView()
					.setSystemUiVisibility(
						window.getDecorView()
						.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				break;
			case DARK_STATUS_BAR_STYLE:
				window.getDecorView()
					.setSystemUiVisibility(window.getDecorView()
						.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
				break;
			default:
				break;
		}
	}
	
	/** 设置状态栏和导航栏图标颜色 */
	public static void setLightBars(Window window, int visibility)
	{
		// Gated at API 26 because it also toggles the navigation flag. The nav and status style
		// constants share the values 0 and 1, so either set of constants is accepted.
		if (!isStatusBarStyleSupported() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
			return;
		}
		switch (visibility)
		{
			case LIGHT_STATUS_BAR_STYLE:
				window.getDecorView()
					.setSystemUiVisibility(window.getDecorView()
						.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
						| View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				break;
			case DARK_STATUS_BAR_STYLE:
				window.getDecorView()
					.setSystemUiVisibility(window.getDecorView()
						.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
						& ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
				break;
			default:
				break;
		}
	}
	
	/** 设置透明状态栏 */
	public static void setTranslucentStatusBar(Window window)
	{
		// When styling is supported, the layout extends under the status bar and the bar color is
		// made transparent so content shows through. Otherwise the translucent flag is used.
		if (!isStatusBarStyleSupported())
		{
			// 半透明状态栏
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		else
		{
			View decorView = window.getDecorView();
			int systemUi = decorView.getSystemUiVisibility();
			decorView.setSystemUiVisibility(systemUi | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// 设置背景色透明就能用图片充实背景了
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Resolved through InterfaceBusManager in applyStatusBarStyle, with WindowFlagsProvider as the
	 * default implementation.
	 */
	@DefaultImpl(WindowFlagsProvider.class)
	public interface WindowFlagProvider extends MarkerInterface3
	{
		/**
		 * Returns a complete visibility value, which replaces the decor view's current flags in
		 * applyStatusBarStyle.
		 */
		int getUiVisibility(Window window);
	}
}
