/*
 * Handles card taps by showing the detail dialog only when a network is active; without one, it
 * logs and shows a short no-network toast. Distribution-card actions are accepted and have no
 * effect.
 */
package com.huawei.appmarket.service.activitydispatcher;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.h5fastapp.H5FastAppDialogHelper;
import com.huawei.appmarket.wisedist.WiseDistStrings;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardEventHandler;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ToastManager;

public class WiseDistActivityDispatch implements CardEventHandler {
    
    @Override
    public void onDistCardAction(Context cxt, BaseDistCardBean bean) {
    }
    
    @Override
    public void onCardAction(@NonNull Context cxt, @NonNull BaseCardBean bean) {
        // 判断网络是否正常
        if (NetworkUtil.hasActiveNetwork(cxt)) {
            // 具体跳转实现
            H5FastAppDialogHelper.showDetailDialog(cxt, bean);
        } else {
            // Offline, nothing is opened and the user only sees the toast.
            AppLogger2.logInfo("WiseDistActivityDispatch", "no network to show app detail.");
            ToastManager.makeText(cxt, WiseDistStrings.noNetworkMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
