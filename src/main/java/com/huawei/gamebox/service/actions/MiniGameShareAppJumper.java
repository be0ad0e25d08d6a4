/*
 * Handles a view action that shares this app. Only when the data URI's packageName equals the
 * running app's own package does it send an asynchronous detail request for the app; the reply is
 * turned into a share link through ShareLinkJumper. ShareLinkCallback holds the host only through
 * a weak reference, so the result handler must cope with a host that is gone by the time the reply
 * arrives. Most paths end by finishing the host, either at once or after the share reports back.
 */
package com.huawei.gamebox.service.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;
import com.huawei.hms.ui.SafeIntent;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SafeUriUtils;
import com.tortetia.litegames.ShareLinkJumper;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class MiniGameShareAppJumper extends ViewActionJumper {
    public MiniGameShareAppJumper(@NonNull ExternalAction externalAction, @NonNull ExternalActionRegistry.ActivityHost activityHost) {
        super(externalAction, activityHost);
    }

    @Override
    public void jump() {
        String content;
        // The first two checks only log and return; neither one finishes the host.
        if (callback == null) {
            content = "doJump() callback is null!";
            AppLogger2.logWarning("MiniGameShareAppJumper", content);
            return;
        }
        Context context = callback.getActivity();
        if (context == null) {
            content = "doJump() callback.getActivity is null!";
            AppLogger2.logWarning("MiniGameShareAppJumper", content);
            return;
        }
        Intent intent = callback.getIntent();
        Uri uri = new SafeIntent(intent).getData();
        if (uri != null) {
            String packageName = SafeUriUtils.getSafeQueryParameter(uri, "packageName");
            // TextUtils.equals treats a null and a package name as different, so a URI without
            // packageName takes the finish branch, as does a request naming another package. No
            // log is written in either case.
            if (TextUtils.equals(packageName, context.getPackageName())) {
                requestShareApp(context);
            } else {
                callback.finish();
            }
        } else {
            callback.finish();
            content = "doJump() uri data is null!";
            AppLogger2.logWarning("MiniGameShareAppJumper", content);
        }
    }

    /**
     * The network is checked before anything else so no request is sent offline; in that case the
     * user sees the no-network toast and the host is finished.
     */
    private void requestShareApp(Context context) {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.makeText(context, R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT).show();
            callback.finish();
            return;
        }
        String packageName = context.getPackageName();
        String packageKey = PackageKeyUtils.packageKey(packageName);
        Activity activity = ActivityUtil.findActivity(context);
        // The service type is read from the activity found behind the context, and it becomes the
        // channel id of the request.
        int channelId = AppFrameworkUtils.getServiceType(activity);
        // Only the value 54 is changed, to 0; every other service type is passed through
        // unchanged.
        if (channelId == 54) {
            channelId = 0;
        }
        DetailRequest request = DetailRequest.newInstance(packageKey, "", channelId, 1);
        // The host is sent home before the request goes out, so the UI moves on while the server
        // call is pending; the reply is handled later in requestShareLinkResult2.
        callback.onReturnToHome();
        ServerAgent.invokeServer(request, new ShareLinkCallback(callback));
    }

    /**
     * Bridges the server reply to requestShareLinkResult2. The host is kept in a WeakReference so
     * a pending request does not keep it reachable; get() may then return null, which the handler
     * checks first.
     */
    static class ShareLinkCallback implements IServerCallBack {
        private WeakReference<ExternalActionRegistry.ActivityHost> callback;

        public ShareLinkCallback(ExternalActionRegistry.ActivityHost activityHost) {
            this.callback = new WeakReference<>(activityHost);
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            requestShareLinkResult2(responseBean, callback.get());
        }
    }

    /**
     * Decides the outcome of the detail request. A response code of 0 with a DetailResponse starts
     * the share, and the host is finished when the share reports back. A null response or a
     * non-zero code shows the no-network toast and finishes the host.
     */
    private static void requestShareLinkResult2(ResponseBean responseBean, ExternalActionRegistry.ActivityHost activityHost) {
        if (activityHost == null) {
            AppLogger2.logWarning("MiniGameShareAppJumper", "requestShareLinkResult() callback is null!");
            return;
        }

        // onBackPressed runs before the activity state check, so it happens even when the method
        // then returns because the activity is being destroyed or is finishing.
        activityHost.onBackPressed();

        Activity activity = activityHost.getActivity();
        if (activity.isDestroyed() || activity.isFinishing()) {
            AppLogger2.logWarning("MiniGameShareAppJumper", "requestShareLinkResult() activity is Destroyed or Finish!");
            return;
        }

        if (responseBean != null && responseBean.getResponseCode() == 0) {
            // A successful code with any other response type cannot be shared, so the host is
            // finished and the case is logged.
            if (!(responseBean instanceof DetailResponse)) {
                activityHost.finish();
                AppLogger2.logWarning("MiniGameShareAppJumper", "requestShareLinkResult() response type is not DetailResponse!");
                return;
            }
            // The lambda ignores the share result and finishes the host whatever the outcome.
            ShareLinkJumper.share(activity, responseBean, "deeplink", result -> activityHost.finish());
        } else {
            ToastManager.makeText(activity, activity.getResources().getString(R.string.no_available_network_prompt_toast), Toast.LENGTH_SHORT).show();
            activityHost.finish();
        }
    }
}
