/*
 * Hosts a full-window pop-up chosen by the show type in the launch protocol. onCreate checks the
 * protocol, builds the matching PopUpItem, and lets it inflate its view into the container. A
 * missing protocol or request, a type of 0, missing activity info, an unknown type or a null view
 * each finish the activity at once. The activity passes itself as the PopUpHost, so items close it
 * through finish, which also plays the exit animation. onDestroy releases the item and unregisters
 * the close receiver, which only the sign-in type registers.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AnimRes;
import com.tortetia.litegames.LayoutRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.ViewId;
import com.tortetia.litegames.WelfareCenterTab;

public class WelfareCenterPopUpShowActivity extends BaseActivity<WelfareCenterPopUpActivityProtocol>
        implements PopUpHost {
    /**
     * Built from the app's package name when the class loads; a local broadcast of this action
     * closes a sign-in pop-up.
     */
    private static final String closeAction = ApplicationWrapper.getInstance().getContext().getPackageName() + ".action.welfare.spreadlink.openview";

    private PopUpItem popUpItem;
    private int showType = 0;
    private BasePopUpActivityInfo popUpInfo;
    private SafeBroadcastReceiver closeReceiver;

    /**
     * Type 2 gives the gift item and type 1 gives the sign-in item. Type 1 also registers the
     * close receiver. Any other type returns null, and onCreate then finishes.
     */
    private PopUpItem createPopUpItem(int showType) {
        switch (showType) {
            case 2:
                return new GiftPopUpItem();
            case 1:
                registerCloseReceiver();
                return new SignInPopUpItem(this);
            default:
                return null;
        }
    }

    // Finishes this activity when the close action is broadcast
    private void registerCloseReceiver() {
        SafeBroadcastReceiver receiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                WelfareCenterPopUpShowActivity.this.finish();
            }
        };
        // Registered on the application context's LocalBroadcastManager. onDestroy unregisters it
        // through that same instance.
        LocalBroadcastManager.getInstance(
                ApplicationWrapper.getInstance().getContext()).registerReceiver(receiver, new IntentFilter(closeAction));
        closeReceiver = receiver;
    }


    @Override
    public void finish() {
        super.finish();
        // Every close path uses this override, including item timeouts, the close broadcast and
        // failed checks, so each one plays the bottom-out animation.
        overridePendingTransition(0, AnimRes.welfarecenter_bottom_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popUpItem != null) {
            popUpItem.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which happens further down.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        StatusBarStyler.setTranslucentStatusBar(getWindow());

        // 参数错误，finish
        WelfareCenterPopUpActivityProtocol protocol = getProtocol();
        if (protocol == null || protocol.getRequest() == null) {
            finish();
            WelfareCenterTab.INSTANCE.i("WelfareCenterPopUpShowActivity", "onCreate, protocol is null or empty");
            return;
        }

        showType = getProtocol().getRequest().getShowType();
        popUpInfo = getProtocol().getRequest().getActivityInfo();
        // Show type 0 means no type was given, so the pop-up is not shown.
        if (showType == 0 || popUpInfo == null) {
            finish();
            WelfareCenterTab.INSTANCE.i("WelfareCenterPopUpShowActivity", "onCreate, protocol param error, showType=" + showType);
            return;
        }

        // popUpItem为空，finish
        popUpItem = createPopUpItem(showType);
        if (popUpItem == null) {
            finish();
            return;
        }
        setContentView(LayoutRes.welfarecenter_pop_up_float_window_activity);
        ViewGroup container = findViewById(ViewId.container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The activity passes itself as host, so the item can call finish.
        View view = popUpItem.createView(this, inflater, container, popUpInfo);

        if (view == null) {
            finish();
            WelfareCenterTab.INSTANCE.i("WelfareCenterPopUpShowActivity", "create view failed");
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the item first stops any pending timer, so onTimeout cannot call finish on a
        // destroyed activity.
        if (popUpItem != null) {
            popUpItem.release();
        }
        if (closeReceiver != null) {
            LocalBroadcastManager.getInstance(
                    ApplicationWrapper.getInstance().getContext()).unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onDestroy();
    }
}
