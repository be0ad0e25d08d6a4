/*
 * Reports game operation events and BI timing data. The constructor registers a
 * MiniGameGrsProcessor as server request handler 54 when none is registered yet. onEvent moves the
 * work to the IO executor, initialises the OTA host, and then reports. When no session id is
 * stored, it fetches a session first and reports only if that fetch succeeds. onEventWithCallback
 * repacks a MediaImageInfo into a ResponseBean and forwards it through the DFX store hook taken
 * from the quick-app init config.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.ServerRequestHandlerRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.fastapp.app.ReportOperationUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.hooks.IDfxStoreApiHook;
import com.huawei.quickapp.init.QuickAppConfig;
import com.huawei.quickgame.api.GameEventListener;
import com.huawei.gamebox.service.grs.MiniGameGrsProcessor;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * implementation of game event reporter
 *
 */
public class OperReportImpl implements GameEventListener {

    public OperReportImpl() {
        // The null check keeps a second instance from replacing a handler already registered for
        // 54.
        if (ServerRequestHandlerRegistry.getHandler(54) == null) {
            ServerRequestHandlerRegistry.registerHandler(54, new MiniGameGrsProcessor(ApplicationWrapper.getInstance().getContext()));
        }
    }

    private void reportOperation(@NonNull Context context, String type, String operId, int defType) {
        // With no session id, the report waits for a session fetch. If the fetch fails, the event
        // is only logged and dropped. If it succeeds, the session id is stored first, so later
        // reports skip the fetch.
        if (TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
            Task<String> authorizationTask = com.huawei.fastapp.app.account.AccountProviderImpl.getInstance()
                    .getSession(QuickAppManager.getInstance().getApplication(), false, false, "OperReportImpl", false);
            authorizationTask.addOnFailureListener(e -> FastLogUtils.i("OperReportImpl", "getAuthorization onFailure"));

            authorizationTask.addOnSuccessListener(authorization -> {
                FastLogUtils.i("OperReportImpl", "getAuthorization onSuccess");
                UserSession.getInstance().setSessionId(authorization);
                ReportOperationUtils.reportOperationAsync(context, type, operId, defType);
            });
        } else {
            ReportOperationUtils.reportOperationAsync(context, type, operId, defType);
        }
    }

    @Override
    public void onEvent(@NonNull final Context context, final String type, final String opearId, final int defType) {
        // The report runs off the calling thread, and OTA host initialisation always comes before
        // the report within the same task.
        ExecutorManager.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                StartupRequestUtils.initOtaHost(context);
                reportOperation(context, type, opearId, defType);
            }
        });
    }

    @Override
    public void onEventWithCallback(Context context, String activityId, String subActivityId,
            long duration, MediaImageInfo result) {
        // Each missing piece (the result, the init config, the hook) logs an error and ends the
        // call without reporting.
        if (result == null) {
            FastLogUtils.eF("OperReportImpl","reportMethodTimeBI responseBean null");
            return ;
        }
        ResponseBean responseBean = new ResponseBean();
        // The MediaImageInfo fields are mapped as width to HTTP status code, height to response
        // code, and path to the return description.
        responseBean.setHttpStatusCode(result.getWidth());
        responseBean.setResponseCode(result.getHeight());
        responseBean.setRtnDesc_(result.getPath());

        QuickAppConfig quickAppConfig = QuickAppManager.getInstance().getInitConfig();
        if (quickAppConfig == null) {
            FastLogUtils.eF("OperReportImpl","reportMethodTimeBI initConfig null");
            return ;
        }

        IDfxStoreApiHook dfxStoreHook = quickAppConfig.getDfxStoreHook();
        if (dfxStoreHook == null) {
            FastLogUtils.eF("OperReportImpl","reportMethodTimeBI hook null");
            return ;
        }
        dfxStoreHook.dfxStoreReportBI(context, activityId, subActivityId, duration, responseBean);
    }

}
