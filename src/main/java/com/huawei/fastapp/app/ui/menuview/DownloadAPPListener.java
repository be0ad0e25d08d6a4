/*
 * Callback for downloading from an ad entry, or for dismissing without one.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.bean.UnitedAdInfo;

public interface DownloadAPPListener {

    void onDownload(Context context, UnitedAdInfo unitedAdInfo);

    void onDismiss();

}
