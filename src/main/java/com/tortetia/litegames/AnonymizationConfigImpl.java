package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigApi;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationWarningCallback;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationCallback;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusReq;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusResp;
import com.huawei.gamebox.anonymizationconfig.api.SetAnonymizationCallback;
import com.huawei.gamebox.anonymizationconfig.api.SetAnonymizationStatusReq;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = AnonymizationConfigApi.class)
public class AnonymizationConfigImpl implements AnonymizationConfigApi {
    /**
     * Open only when the processor reports status 1 for the home country. A missing processor
     * counts as closed, so no warning is shown.
     */
    private boolean isAnonymizationOpen() {
        GrsProcessor site = GrsProcessorHolder.getProcessor();
        if (site == null) {
            AnonymizationLog.INSTANCE.warn("AnonymizationConfigImpl", "grs process is null");
            return false;
        }

        int anonymizationStatus = site.getStatus(HomeCountryHelper.getHomeCountry());
        return ((1 == anonymizationStatus) ? true : false);
    }

    /**
     * Whether the switch value means "open".
     */
    private static boolean isOpenSwitch(int anonSwitch) {
        // Only 1 means open. Any other value, including the -1 failure code from
        // GetStatusCallback, logs as closed.
        return (anonSwitch == 1 ? true : false);
    }

    @Override
    public ResponseBean getAnonymizationConfig(Context context) {
        // Blocking call. The caller gets the raw ResponseBean and must check its type and success
        // itself.
        GetAnonymizationStatusReq getAnonymizationStatusReq = new GetAnonymizationStatusReq();
        return ServerAgent.requestSync(getAnonymizationStatusReq);
    }

    @Override
    public void getAnonymizationConfig(Context context, GetAnonymizationCallback callback) {
        ServerAgent.requestAsync(new GetAnonymizationStatusReq(), new GetStatusCallback(callback));
    }

    @Override
    public void setAnonymizationConfig(Context context, SetAnonymizationCallback callback, int anonSwitch) {
        SetAnonymizationStatusReq setAnonymizationStatusReq = new SetAnonymizationStatusReq();
        setAnonymizationStatusReq.setAnonSwitch(anonSwitch);
        // The requested value goes into the callback so the listener gets it back on both success
        // and failure.
        ServerAgent.requestAsync(setAnonymizationStatusReq,
                new SetStatusCallback(callback, anonSwitch));
    }

    @Override
    public void showAnonymizationWarning(Context context, AnonymizationWarningCallback listener) {
        // When closed, the listener gets 0 at once and no warning is shown. A null listener is
        // allowed on this path.
        if (!isAnonymizationOpen()) {
            if (null != listener) {
                listener.onResult(0);
            }
        } else {
            AnonymizationWarningManager.getInstance().showWarning(context, listener);
        }
    }

    /**
     * Passes the server's switch value on success, and -1 on failure, on a null response or on a
     * response of another type.
     */
    private static class GetStatusCallback implements IServerCallBack {
        private final GetAnonymizationCallback listener;

        private GetStatusCallback(GetAnonymizationCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(RequestBean request, ResponseBean response) {
            // With no listener the result is logged and dropped.
            if (listener == null) {
                AnonymizationLog.INSTANCE.warn("AnonymizationConfigImpl", "get status callback is null.");
                return;
            }

            // instanceof also rejects a null response.
            if ((response instanceof GetAnonymizationStatusResp) && response.isResponseSucc()) {
                int anonSwitch = ((GetAnonymizationStatusResp) response).getAnonSwitch();
                AnonymizationLog.INSTANCE.info("AnonymizationConfigImpl", "request to server for get success, " +
                        "is open:" + isOpenSwitch(anonSwitch));
                listener.onResult(anonSwitch);
                return;
            }
            AnonymizationLog.INSTANCE.warn("AnonymizationConfigImpl", "request to server for get failed.");
            listener.onResult(-1);
        }

        @Override
        public void onPreResponse(RequestBean request, ResponseBean response) {
            // do nothing
        }
    }

    /**
     * Reports 0 on success and 1 on failure. The second argument is always the requested value,
     * never one read from the response.
     */
    private static class SetStatusCallback implements IServerCallBack {
        private final SetAnonymizationCallback listener;

        private final int anonSwitch;

        private SetStatusCallback(SetAnonymizationCallback listener, int anonSwitch) {
            this.listener = listener;
            this.anonSwitch = anonSwitch;
        }

        @Override
        public void onResponse(RequestBean request, ResponseBean response) {
            if (listener == null) {
                AnonymizationLog.INSTANCE.warn("AnonymizationConfigImpl", "set status callback is null.");
                return;
            }

            // Any successful response counts; its type is not checked.
            if (response != null && response.isResponseSucc()) {
                AnonymizationLog.INSTANCE.info("AnonymizationConfigImpl", "request to server for set success, " +
                        "is open:" + isOpenSwitch(anonSwitch));
                listener.onResult(0, anonSwitch);
                return;
            }

            AnonymizationLog.INSTANCE.warn("AnonymizationConfigImpl", "request to server for set failed.");
            listener.onResult(1, anonSwitch);
        }

        @Override
        public void onPreResponse(RequestBean request, ResponseBean response) {
            // do nothing
        }
    }
}
