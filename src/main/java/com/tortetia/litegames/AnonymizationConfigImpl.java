/*
 * Reads and writes an anonymization switch on the server, and decides whether a warning dialog is
 * shown. Reads send GetAnonymizationStatusReq; the result is either returned directly or delivered
 * to a ConfigResultListener through GetStatusCallback. Writes send SetAnonymizationStatusReq and
 * report through SetStatusCallback. The dialog path does not consult the server switch: it asks
 * the site delegate for the status of the home country.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigService;
import com.huawei.gamebox.anonymizationconfig.api.WarningResultListener;
import com.huawei.gamebox.anonymizationconfig.api.ConfigResultListener;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusReq;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusResp;
import com.huawei.gamebox.anonymizationconfig.api.SetResultListener;
import com.huawei.gamebox.anonymizationconfig.api.SetAnonymizationStatusReq;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = AnonymizationConfigService.class)
public class AnonymizationConfigImpl implements AnonymizationConfigService {
    /**
     * Returns false and logs when no site delegate is registered. Otherwise it maps the home
     * country code to a status in which only 1 means open, so 0 or any other code gives false.
     */
    private boolean isAnonymizationOpen() {
        SiteManager site = DelegateHolder2.getDelegate();
        if (site == null) {
            AnonymizationConfig.INSTANCE.w("AnonymizationConfigImpl", "grs process is null");
            return false;
        }

        int anonymizationStatus = site.getCodeForName(HomeCountryUtils.getHomeCountryCode());
        return ((1 == anonymizationStatus) ? true : false);
    }

    /**
     * Whether the switch value means "open".
     */
    private static boolean isOpenSwitch(int anonSwitch) {
        // Only 1 counts as open, so 0, -1 or any other value logs as not open.
        return (anonSwitch == 1 ? true : false);
    }

    @Override
    public ResponseBean getAnonymizationConfig(Context context) {
        GetAnonymizationStatusReq getAnonymizationStatusReq = new GetAnonymizationStatusReq();
        return ServerAgent.invokeServer(getAnonymizationStatusReq);
    }

    @Override
    public void getAnonymizationConfig(Context context, ConfigResultListener callback) {
        ServerAgent.invokeServer(new GetAnonymizationStatusReq(), new GetStatusCallback(callback));
    }

    @Override
    public void setAnonymizationConfig(Context context, SetResultListener callback, int anonSwitch) {
        SetAnonymizationStatusReq setAnonymizationStatusReq = new SetAnonymizationStatusReq();
        setAnonymizationStatusReq.setAnonSwitch(anonSwitch);
        ServerAgent.invokeServer(setAnonymizationStatusReq,
                new SetStatusCallback(callback, anonSwitch));
    }

    @Override
    public void showAnonymizationWarning(Context context, WarningResultListener listener) {
        // When anonymization is off, the listener is answered with 0 at once on the calling
        // thread, and a null listener is skipped. Otherwise showing the dialog and answering are
        // left to the dialog manager.
        if (!isAnonymizationOpen()) {
            if (null != listener) {
                listener.onResult(0);
            }
        } else {
            AnonymizationDialogManager.getInstance().checkAndShow(context, listener);
        }
    }

    /**
     * Turns a get response into a single switch value for the listener: the server's switch on
     * success, or -1 on any failure.
     */
    private static class GetStatusCallback implements IServerCallBack {
        private final ConfigResultListener listener;

        private GetStatusCallback(ConfigResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            if (listener == null) {
                AnonymizationConfig.INSTANCE.w("AnonymizationConfigImpl", "get status callback is null.");
                return;
            }

            // The instanceof test also rejects a null response, so a missing, wrong-typed or
            // unsuccessful response all fall through to -1.
            if ((response instanceof GetAnonymizationStatusResp) && response.isResponseSucc()) {
                int anonSwitch = ((GetAnonymizationStatusResp) response).getAnonSwitch();
                AnonymizationConfig.INSTANCE.i("AnonymizationConfigImpl", "request to server for get success, " +
                        "is open:" + isOpenSwitch(anonSwitch));
                listener.onResult(anonSwitch);
                return;
            }
            AnonymizationConfig.INSTANCE.w("AnonymizationConfigImpl", "request to server for get failed.");
            listener.onResult(-1);
        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {
            // do nothing
        }
    }

    /**
     * Reports 0 on success and 1 on failure, each paired with the switch value that was requested
     * rather than one read back from the server.
     */
    private static class SetStatusCallback implements IServerCallBack {
        private final SetResultListener listener;

        private final int anonSwitch;

        private SetStatusCallback(SetResultListener listener, int anonSwitch) {
            this.listener = listener;
            this.anonSwitch = anonSwitch;
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            if (listener == null) {
                AnonymizationConfig.INSTANCE.w("AnonymizationConfigImpl", "set status callback is null.");
                return;
            }

            // Unlike the get path, any successful ResponseBean counts here, with no check on its
            // concrete type.
            if (response != null && response.isResponseSucc()) {
                AnonymizationConfig.INSTANCE.i("AnonymizationConfigImpl", "request to server for set success, " +
                        "is open:" + isOpenSwitch(anonSwitch));
                listener.onResult(0, anonSwitch);
                return;
            }

            AnonymizationConfig.INSTANCE.w("AnonymizationConfigImpl", "request to server for set failed.");
            listener.onResult(1, anonSwitch);
        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {
            // do nothing
        }
    }
}
