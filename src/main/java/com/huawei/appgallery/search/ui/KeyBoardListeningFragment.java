/*
 * Base list fragment that listens for list layout changes and passes keyboard visibility to a
 * hosting BaseSearchActivity. The work is done through a KeyboardLayoutListener that subclasses
 * create and store in layoutChangeHelper. Without a helper or that host, layout changes are
 * ignored.
 */
package com.huawei.appgallery.search.ui;

import android.view.View;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.tortetia.litegames.KeyboardLayoutListener;

public abstract class KeyBoardListeningFragment<T extends AppListFragmentProtocol> extends AppListFragment<T>
		implements View.OnLayoutChangeListener
{
	KeyboardLayoutListener layoutChangeHelper;

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		// The update is skipped when the helper reports a changed orientation.
		if (getActivity() instanceof BaseSearchActivity && layoutChangeHelper != null && layoutChangeHelper.isOrientationUnchanged())
		{
			((BaseSearchActivity) getActivity()).setKeyboardVisible(!layoutChangeHelper.isKeyboardShown(), false);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (layoutChangeHelper != null)
		{
			// Pausing marks the helper to skip its next layout change.
			layoutChangeHelper.setSkipNext(true);
		}
	}
}
