/*
 * Wraps another IServerCallBack and intercepts startup responses. When a fresh, successful
 * response carries a service zone and the request asked for one, it saves the parameters and
 * compares the zone with the home country. It then shows a country-change dialog, asks for
 * protocol signing, or refreshes GRS and resends the startup request with needServiceZone set to
 * 0. The resent request reports back to this same object, and because needServiceZone is 0 it
 * falls through to the wrapped callback, which ends the loop. All other responses and
 * prePostResult calls go straight to the wrapped callback.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.support.storage.SettingDB;

import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class StartupCallback implements IServerCallBack {
    /**
     * Receives every response not intercepted here; notifyResult and prePostResult skip it when it
     * is null.
     */
    private IServerCallBack callback;
    /**
     * Called through onDone when the user declines the protocol, in place of notifying the wrapped
     * callback.
     */
    private Callback3 declineListener;
    /**
     * Chooses between invokeServerForList and invokeServer when the startup request is resent.
     */
    private InvokeType invokeType;
    /**
     * Used for orientation, the dialog, protocol signing and the caller package report.
     */
    private Activity activity = null;
    private String TAG = "GLOBAL_START_FLOW";

    public enum InvokeType {
        INVOKESTORE4APPLIST,
        INVOKE
    }

    public StartupCallback(Activity activity, InvokeType invokeType, IServerCallBack callback, Callback3 callback3) {
        this.activity = activity;
        this.callback = callback;
        this.invokeType = invokeType;
        this.declineListener = callback3;
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        if ((request instanceof StartupRequest) && (response instanceof StartupResponse)) {
            StartupRequest startupRequest = (StartupRequest) request;
            StartupResponse startupResponse = (StartupResponse) response;
            // Cached responses and resent requests, which have needServiceZone 0, skip
            // interception and reach the wrapped callback below.
            if (startupResponse.getResponseCode() == 0 && startupResponse.getServiceZone_() != null && startupResponse.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE && startupRequest.getNeedServiceZone_() == 1) {
                startupResponse.saveParams(startupRequest);
                boolean accountReady = isAccountReady();
                boolean countryChanged = false;
                if (!TextUtils.isEmpty(startupResponse.getServiceZone_())) {
                    AppLogger2.logInfo(this.TAG, "StartupCallback getServiceZone:" + startupResponse.getServiceZone_());
                    // Example: the home country is "DE" and the zone is "FR", so a change is
                    // detected. If the home country is "FR" but the last home country was "DE",
                    // the check below still flags a change.
                    countryChanged = !HomeCountryUtils.getHomeCountryCode().equals(startupResponse.getServiceZone_());
                    // A zone that differs from the last known home country also counts as a change.
                    String lastHomeCountry = UserSession.getInstance().getLastHomeCountry();
                    if (!StringUtils.isBlank(lastHomeCountry) && !lastHomeCountry.equals(startupResponse.getServiceZone_())) {
                        countryChanged = true;
                    }
                    // The zone is stored only after both comparisons, so they use the earlier
                    // values.
                    DeviceProfile.getInstance().setServiceZone(startupResponse.getServiceZone_());
                }
                // The change dialog needs a ready account. If the region flag is set and the
                // account is not ready, the protocol is shown instead. Otherwise GRS is refreshed
                // and the request resent directly.
                if (countryChanged && accountReady) {
                    showHomeCountryChangeDialog(this.activity, startupRequest, startupResponse);
                } else if (HomeCountryUtils.isRegionFlagSet() && !isAccountReady()) {
                    showProtocol(this.activity instanceof ThirdApiActivity, startupRequest, startupResponse);
                } else {
                    refreshGrsAndRecall(startupRequest, startupResponse);
                }
                // The wrapped callback is not called here; it is reached later through the resend
                // or through refreshGrsAndRecall when GRS is missing.
                return;
            }
        }
        IServerCallBack iServerCallBack = this.callback;
        if (iServerCallBack != null) {
            iServerCallBack.notifyResult(request, response);
        }
    }

    /**
     * A logged-in user is ready when SigningStateUtils reports enabled; otherwise readiness is the
     * agreement module's signed state for the user.
     */
    private boolean isAccountReady() {
        if (UserSession.getInstance().isLoginSuccessful()) {
            return SigningStateUtils.isFeatureEnabled();
        }
        return AgreementManager3.getAgreementModule().isSignedForUser();
    }

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
        IServerCallBack iServerCallBack = this.callback;
        if (iServerCallBack != null) {
            iServerCallBack.prePostResult(request, response);
        }
    }

    private void lockOrientation() {
        // Only an unspecified orientation is replaced, so an orientation the activity already
        // chose is kept; failures are only logged.
        if (this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            try {
                this.activity.setRequestedOrientation(getScreenOrientationCode());
            } catch (Exception e) {
                AppLogger2.logError(this.TAG, " Exception." + e.toString());
            }
        }
    }

    /**
     * Maps Configuration orientation portrait (1) to SCREEN_ORIENTATION_PORTRAIT (1), landscape
     * (2) to SCREEN_ORIENTATION_LANDSCAPE (0), and anything else to unspecified (-1).
     */
    private int getScreenOrientationCode() {
        int k = this.activity.getResources().getConfiguration().orientation;
        if (1 == k) {
            return 1;
        }
        if (2 == k) {
            return 0;
        }
        return -1;
    }

    private void recallStartup(StartupRequest startupRequest) {
        AppLogger2.logInfo(this.TAG, "StartupCallback recallStartUpRequest");
        String getHomeCountry = HomeCountryUtils.getHomeCountryCode();
        AppLogger2.logInfo(this.TAG, "StartupCallback, getHomeCountry(): " + getHomeCountry);
        // The account zone becomes the current home country, and needServiceZone 0 makes the
        // returning response bypass interception.
        startupRequest.setAccountZone_(getHomeCountry);
        startupRequest.setNeedServiceZone_(0);
        switch (this.invokeType) {
            case INVOKESTORE4APPLIST:
                ServerAgent.invokeServerForList(startupRequest, this);
                break;
            case INVOKE:
                ServerAgent.invokeServer(startupRequest, this);
                break;
            default:
                break;
        }
    }

    private void showHomeCountryChangeDialog(Context context, final StartupRequest startupRequest, final StartupResponse startupResponse) {
        AppLogger2.logInfo(this.TAG, "StartupCallback showChangDlg");
        // The orientation is locked only when the activity's class name matches this exact string,
        // so the screen does not rotate while the dialog is up.
        if ("com.huawei.appmarket.MainActivity".equals(this.activity.getClass().getName())) {
            lockOrientation();
        }
        // Before the dialog appears, download state, button status, the download switch and the
        // server cache are reset for the new country.
        AnalyticsUtils.onReport();
        DownloadTaskManager.getInstance().setDownloadState(1);
        SettingDB.getInstance().resetButtonStatus();
        String countryName = HomeCountryUtils.getHomeCountryDisplayName();
        DownloadSwitchState.getInstance().reset();
        ServerAgent.clearCache();
        // Any button click leads to protocol signing; the dialog is not cancelable, so the user
        // must press a button.
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onButtonClick(AlertDialog dialog, DialogActivity.Builder builder, int which) {
                StartupCallback startupCallback = StartupCallback.this;
                startupCallback.showProtocol(startupCallback.activity instanceof ThirdApiActivity, startupRequest, startupResponse);
            }
        };
        // The message embeds the home country's display name, read before the dialog is built.
        new DialogActivity.Builder(context, "HomeCountryChangeDialog").setMessage(context.getString(R.string.hispace_global_protocol_switch_new, countryName)).setButtonTextColor(-2, 8).setButtonListener(listener).setButtonTextRes(-1, R.string.exit_confirm).setCancelable(false).show();
    }

    /**
     * b is true for a ThirdApiActivity, which uses getUserInfo; other activities use queryAccount.
     * Both report to the same callback.
     */
    private void showProtocol(boolean b, final StartupRequest startupRequest, final StartupResponse startupResponse) {
        AppLogger2.logInfo(this.TAG, "StartupCallback showProtocol");
        SignManager protocolManager = SignManager.getInstance();
        SignResultCallback callback = new SignResultCallback() {
            @Override
            public void onResult(boolean b) {
                // Acceptance refreshes GRS, resends the request and then reports the caller
                // package. Refusal calls only declineListener, so the wrapped callback is not
                // notified.
                if (b) {
                    StartupCallback.this.onProtocolAccepted(startupRequest, startupResponse);
                    StartupCallback.this.reportCallerPackage(CallerPackageHelper.getCallingPackageName(StartupCallback.this.activity));
                } else if (StartupCallback.this.declineListener != null) {
                    StartupCallback.this.declineListener.onDone();
                }
            }
        };
        if (b) {
            protocolManager.getUserInfo(this.activity, callback);
        } else {
            protocolManager.queryAccount(this.activity, callback);
        }
    }

    void onProtocolAccepted(StartupRequest startupRequest, StartupResponse startupResponse) {
        refreshGrsAndRecall(startupRequest, startupResponse);
    }

    public void refreshGrsAndRecall(final StartupRequest startupRequest, StartupResponse startupResponse) {
        // Without a GRS delegate, the original response goes straight to the wrapped callback and
        // nothing is resent.
        SiteManager grs = DelegateHolder2.getDelegate();
        if (grs == null) {
            AppLogger2.logError(this.TAG, "StartupCallback grs == null");
            this.callback.notifyResult(startupRequest, startupResponse);
            return;
        }
        // The request is resent only after GRS succeeds; on failure only a log entry is written
        // and neither callback is notified.
        grs.removeTask(new GrsCallback() {
            @Override
            public void onSuccess() {
                StartupCallback.this.recallStartup(startupRequest);
            }

            @Override
            public void onFailed(int status) {
                AppLogger2.logError(StartupCallback.this.TAG, "StartupCallback grs failed");
            }
        });
    }

    public void reportCallerPackage(String callerPackage) {
        // Reports the calling package under the key "callerPkg" with analytics event id "390601".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("callerPkg", callerPackage);
        AnalyticsUtils.onEventWithMap("390601", params);
    }
}
