/*
 * Builds the update-manager fragment from a protocol object; the view-tag and visibility helpers
 * are marked deprecated.
 */
package com.huawei.appgallery.updatemanager.api;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface UpdateMgrFragmentFactory
{
	/**
	 * Implementations must return a fragment and never null, as the annotation requires.
	 */
	@NonNull Fragment createUpdateFragment(UpdateMgrFragmentProtocol request);
	@Deprecated void setViewTag(View view, String tag);
	@Deprecated String getViewTag(View view);
	@Deprecated void setViewVisible(View view, boolean visible);
}
