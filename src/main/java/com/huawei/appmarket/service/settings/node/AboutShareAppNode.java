/*
 * Shares the app from its about-page row. A tap resolves the hosting Activity, checks the network,
 * then sends a detail request for this app's own package. The callback passes a successful
 * response to ShareLinkJumper with the deeplink type and shows the no-network toast on any other
 * outcome. The Activity captured before the request is checked again in the callback, since it may
 * have closed while the request ran.
 */
package com.huawei.appmarket.service.settings.node;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;
import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingLinkCard;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ShareLinkJumper;
import com.tortetia.litegames.ToastManager;

/**
 * Node of the about row that shares this app: the app's own detail is asked of the server, and
 * its share link is handed to the share dialog.
 */
public class AboutShareAppNode extends BaseSettingNode {
    private static final String TAG = "AboutShareAppNode";

    /**
     * Service type of the mini-game client, which the detail request sends as 0.
     */
    private static final int MINI_GAME_SERVICE_TYPE = 54;

    public AboutShareAppNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingLinkCard(context) {
            @Override
            protected void open() {
                shareApp(context);
            }
        };
    }

    private static void shareApp(Context context) {
        // The share dialog and the toasts need an Activity; when findActivity returns none, the
        // tap only logs.
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            AppLogger2.logWarning(TAG, "no activity to share from");
            return;
        }
        if (!NetworkUtil.hasActiveNetwork(activity)) {
            ToastManager.makeText(activity, R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        int serviceType = AppFrameworkUtils.getServiceType(activity);
        // Example: a client reporting service type 54 sends 0 in the request; any other type is
        // sent unchanged.
        if (serviceType == MINI_GAME_SERVICE_TYPE) {
            serviceType = 0;
        }
        // The request asks for the detail of the running app's own package, keyed through
        // PackageKeyUtils.
        String packageKey = PackageKeyUtils.packageKey(activity.getPackageName());
        ServerAgent.invokeServer(DetailRequest.newInstance(packageKey, "", serviceType, 1), new IServerCallBack() {
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }

            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // The answer can arrive after the user has left the page, so a finishing or
                // destroyed Activity gets neither a dialog nor a toast.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                // Response code 0 is the only success; a null response or any other code falls to
                // the toast.
                if (responseBean != null && responseBean.getResponseCode() == 0) {
                    ShareLinkJumper.share(activity, responseBean, "deeplink",
                            shared -> AppLogger2.logInfo(TAG, "share app: " + shared));
                } else {
                    // The same no-network text is shown for server errors as well as for
                    // connection failures.
                    ToastManager.makeText(activity, R.string.no_available_network_prompt_toast,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
