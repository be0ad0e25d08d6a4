/*
 * Opens a tapped card's app detail page when a network is available; otherwise it logs and shows a
 * no-network toast.
 */
package com.huawei.appmarket.service.activitydispatcher;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.gamebox.ActivityDispatcher;
import com.huawei.gamebox.AppDetailLauncher;
import com.huawei.gamebox.Logger3;
import com.huawei.gamebox.NetworkUtil;
import com.huawei.gamebox.R;
import com.huawei.gamebox.ToastUtils;

public class WiseDistActivityDispatcher implements ActivityDispatcher {
    private static final String TAG = "WiseDistActivityDispatch";

    @Override
    public void dispatchCard(@NonNull Context paramContext, @NonNull BaseCardBean paramBaseCardBean) {
        // Connectivity is checked before launching, so the detail page is never opened offline and
        // the user gets a toast instead.
        if (NetworkUtil.hasActiveNetwork(paramContext)) {
            AppDetailLauncher.openAppDetail(paramContext, paramBaseCardBean);
        } else {
            Logger3.info(TAG, "no network to show app detail.");
            ToastUtils.makeText(paramContext, R.string.no_network_toast, 0).show();
        }
    }

    @Override
    public void dispatchDistCard(Context paramContext, BaseDistCardBean paramBaseDistCardBean) {

    }

}
