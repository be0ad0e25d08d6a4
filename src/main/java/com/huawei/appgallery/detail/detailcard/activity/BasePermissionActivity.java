/*
 * Shared base for the permission screens. onCreate tints the status bar and the window background.
 * initProtocol loads the launch protocol into permissionProtocol and reports whether it carries a
 * request. initTitle pads the content area before the base title setup runs. Subclasses call
 * initProtocol before reading permissionProtocol, and must set a layout containing content_layout
 * before initTitle runs.
 */
package com.huawei.appgallery.detail.detailcard.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.huawei.appgallery.detail.detailcard.protocol.DetailPermissionProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.tortetia.litegames.PermissionResources;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.WindowUiUtils;

public class BasePermissionActivity
		extends BaseActivity<DetailPermissionProtocol>
{

	/**
	 * Set by initProtocol. It is null before that call, and stays null when no protocol was
	 * supplied.
	 */
	DetailPermissionProtocol permissionProtocol;

	@Override
	protected void initTitle(String title)
	{
		View content = findViewById(PermissionResources.id.content_layout);
		// Each side's inset is the default screen margin minus the card's own padding, so card
		// content lines up with the screen margin instead of being indented twice.
		int start = ScreenUiHelper.getDefaultStartSpace(this) - ScreenUiHelper.getCardPaddingStart(this);
		int end = ScreenUiHelper.getDefaultEndSpace(this) - ScreenUiHelper.getCardPaddingEnd(this);
		//RTL
		content.setPaddingRelative(start,content.getPaddingTop(),end,content.getPaddingBottom());

		super.initTitle(title);
	}

	public boolean initProtocol()
	{
		permissionProtocol = getProtocol();
		// False when the protocol or its request is missing, which lets subclasses skip binding
		// entirely.
		return permissionProtocol != null && permissionProtocol.getRequest() != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WindowUiUtils.setBarColors(this, PermissionResources.color.status_bar_color, PermissionResources.color.window_background);
		this.getWindow().getDecorView().setBackgroundColor(getResources().getColor(PermissionResources.color.window_background));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up navigation simply closes this screen.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return false;
		}
		return super.onOptionsItemSelected(item);
	}
}
