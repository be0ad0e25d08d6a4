/*
 * Callback for showing an ad with its info in a context and dismissing it.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.bean.UnitedAdInfo;

public interface UnitedAdListener {
    void onAdShow(Context context, UnitedAdInfo unitedAdInfo);
    void onAdDismiss();
}
