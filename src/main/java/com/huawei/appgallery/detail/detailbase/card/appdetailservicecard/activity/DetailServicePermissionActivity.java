/*
 * Shows the full list of permission entries passed in through its protocol request, one inflated
 * item per entry, under a title taken from the same request. onCreate sets the layout and bar
 * colors, then fills the list only when both a protocol and a request are present. initTitle
 * adjusts the content padding before the base class builds the title.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.AppPermission;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.protocol.DetailServicePermissionProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.WindowUiUtils;

import java.util.List;

public class DetailServicePermissionActivity extends BaseActivity<DetailServicePermissionProtocol> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DetailLayoutRes.permission_activity);

		int windowBackground = DetailColorIds.bar_background;
		int statusBar = DetailColorIds.page_background;
		WindowUiUtils.setBarColors(this, windowBackground, statusBar);
		// The decor view takes the page background color, the same one passed as the status bar
		// color.
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(statusBar));

		DetailServicePermissionProtocol p = getProtocol();
		if (p != null && p.getRequest() != null) {
			fillPermissions(p.getRequest().getList(), p.getRequest().getTitle());
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			// The home button closes the screen; any other item falls through to the base class.
			case android.R.id.home:
				finish();
				return false;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	private void fillPermissions(List<AppPermission.PermissionDesc> l, String t) {
		// Title and padding are set before the empty check, so they are set even for a null or empty list.
		initTitle(t);
		if (CollectionUtils.isEmpty(l)) {
			return;
		}
		LinearLayout scrollViewll = (LinearLayout) findViewById(ResIds3.permission_list_container);
		for (int i = 0; i < l.size(); i++) {
			AppPermission.PermissionDesc desc = l.get(i);
			// Each entry gets its own inflated item view, appended to the container in list order.
			View view = getLayoutInflater().inflate(DetailLayoutRes.permission_item, null);
			scrollViewll.addView(view);

			TextView titleTextView = (TextView) view.findViewById(ResIds3.permission_item_title);
			TextView memoTextView = (TextView) view.findViewById(ResIds3.permission_item_desc);

			titleTextView.setText(desc.getTitle_());
			memoTextView.setText(desc.getDesc_());
		}
	}

	@Override
	protected void initTitle(String name) {
		final View wrap = findViewById(ResIds3.permission_content);
		// Each side's padding is the default screen margin minus the card's own start or end
		// padding. Top and bottom padding are kept as they are.
		int startPadding = ScreenUiHelper.getDefaultStartSpace(this) - ScreenUiHelper.getCardPaddingStart(this);
		int endPadding = ScreenUiHelper.getDefaultEndSpace(this) - ScreenUiHelper.getCardPaddingEnd(this);
		wrap.setPaddingRelative(startPadding, wrap.getPaddingTop(), endPadding, wrap.getPaddingBottom());

		// Own padding is set first, then the base class sets up the title.
		super.initTitle(name);
	}
}
