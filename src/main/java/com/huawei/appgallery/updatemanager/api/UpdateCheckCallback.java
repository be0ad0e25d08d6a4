/*
 * Single-method callback that receives a Context through onUpdateChecked.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

public interface UpdateCheckCallback
{
	void onUpdateChecked(Context context);
}
