/*
 * Wraps another IServerCallBack and intercepts one kind of reply: a fresh, successful
 * StartupResponse with a service zone, answering a StartupRequest that asked for the zone. Such a
 * reply is not forwarded. handleStartupResponse saves its parameters, decides whether the country
 * changed, and then shows a country-change dialog, runs the protocol sign-in flow, or calls
 * queryGrs directly. Every other reply, and every prePostResult call, goes to the wrapped
 * callback. The activity, invoke type and reject listener given at construction drive the dialogs,
 * the resend method and the sign-in outcome.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;

import java.util.LinkedHashMap;

public class StartupCallbackHandler implements IServerCallBack {

    /**
     * Receives every reply this handler does not intercept; notifyResult and prePostResult skip it
     * when null.
     */
    private IServerCallBack callback;
    /**
     * Hosts the dialogs and sign-in calls, decides the ThirdApiActivity branch and supplies the
     * caller package for reporting.
     */
    private Activity activity;
    /**
     * Picks the ServerRequester method used for the resend.
     */
    private InvokeType type;
    /**
     * Called when the sign-in result is not handled; may be null.
     */
    private ProtocolRejectListener protocolReject;

    public StartupCallbackHandler(Activity activity, InvokeType invokeType, IServerCallBack iServerCallBack, ProtocolRejectListener protocolReject) {
        this.activity = activity;
        this.callback = iServerCallBack;
        this.type = invokeType;
        this.protocolReject = protocolReject;
    }

    public enum InvokeType{
        INVOKESTORE4APPLIST,INVOKE,
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        if (requestBean instanceof StartupRequest && responseBean instanceof StartupResponse) {
            StartupRequest startupRequest = (StartupRequest) requestBean;
            StartupResponse startupResponse = (StartupResponse) responseBean;
            // Interception needs all four: response code 0, a non-null zone, a reply not from
            // cache, and needServiceZone 1 on the request. For example, a cached reply with code 0
            // falls through and is forwarded unchanged.
            if (0 == startupResponse.getResponseCode()
                    && startupResponse.getServiceZone_() != null
                    && startupResponse.getResponseType() != ResponseBean.b.FROM_CACHE) {
                if (1 == startupRequest.getNeedServiceZone_()) {
                    this.handleStartupResponse(startupRequest, startupResponse);
                    // Returning here means the wrapped callback does not see this reply.
                    return;
                }
            }
        }
        if (callback != null) {
            callback.notifyResult(requestBean, responseBean);
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        if (callback != null) {
            callback.prePostResult(requestBean, responseBean);
        }
    }

    private void handleStartupResponse(StartupRequest startupRequest, StartupResponse startupResponse) {
        // Runs first, before the login check and any branch.
        startupResponse.saveParams(startupRequest);
        boolean isLogin = isUserLoggedIn();

        boolean countryChange = false;
        // An empty zone skips the comparison and leaves countryChange false, although notifyResult
        // rejects only null.
        if (!TextUtils.isEmpty(startupResponse.getServiceZone_())) {
            Logger2.info("GLOBAL_START_FLOW", "StartupCallback getServiceZone:" + startupResponse.getServiceZone_());
            // Example with zone B: home A makes this true and counts as a change; home B with last
            // home A still counts through the first term; home B with a blank last home gives no
            // change.
            final boolean isHomeCountryAvailable = !LoginStatusUtil.getHomeCountry().equals(startupResponse.getServiceZone_());
            final String lastHomeCountry = UserSession.getInstance().getLastHomeCountry();
            //lastHomeCountry非空且与response不同，或homeCountry与response不同时，视为国家变化
            countryChange = !(StringUtils2.isBlank(lastHomeCountry) || lastHomeCountry.equals(startupResponse.getServiceZone_())) || isHomeCountryAvailable;
            DeviceSession.getInstance().setServiceZone(startupResponse.getServiceZone_());
        }

        //国家变化，并且isLogin为True
        if (countryChange && isLogin) {
            showCountryChangeDialog(activity, startupRequest, startupResponse);
        } else if (LoginStatusUtil.isProtocolRequired() && !isUserLoggedIn()) {
            // A logged-in user with no country change skips this and goes straight to queryGrs.
            boolean isFromThirdApiActivity = activity instanceof ThirdApiActivity;
            showProtocol(isFromThirdApiActivity, startupRequest, startupResponse);
        } else {
            queryGrs(startupRequest, startupResponse);
        }
    }

    private boolean isUserLoggedIn() {
        boolean loginStatus;
        // After a successful session login, AccountSignState decides; otherwise SignStateProvider
        // does. The protocol branch calls this again instead of reusing isLogin.
        if (UserSession.getInstance().isLoginSuccessful()) {
            loginStatus = AccountSignState.isSigned();
        } else {
            loginStatus = SignStateProvider.getInstance().isSigned();
        }
        return loginStatus;
    }

    public void reportCallerPackage(String callerPkg) {
        // Sends a single analytics event with a one-entry map keyed callerPkg.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("callerPkg", callerPkg);
        AnalyticsHelper.onEvent("390601", map);
    }

    void proceedToLoad(boolean isFromThirdApiActivity, final StartupRequest startupRequest, final StartupResponse startupResponse) {
        if (isFromThirdApiActivity) {
            AppRestrictionsManager.getInstance().resetRestrictionsStatus();
        }
        queryGrs(startupRequest, startupResponse);
    }

    public void queryGrs(final StartupRequest startupRequest, final StartupResponse startupResponse) {
        SiteConnector grs = GrsProvider.getSiteConnector();
        // With no site connector the flow stops here, and the original startup reply goes to the
        // wrapped callback.
        if (grs == null) {
            Logger2.error("GLOBAL_START_FLOW", "StartupCallback grs == null");
            this.callback.notifyResult(startupRequest, startupResponse);
            return;
        }

        grs.removeListener(new SiteCallback() {
            @Override
            public void onSuccess() {
                recallStartUpRequest(startupRequest);
            }

            @Override
            public void onFailure(int errorCode) {
                Logger2.error("GLOBAL_START_FLOW", "StartupCallback grs failed");
            }
        });
    }

    /**
     * The request is resent with the home country as the account zone and needServiceZone set to
     * 0. Its reply then fails the check in notifyResult and goes to the wrapped callback instead of
     * re-entering this flow.
     */
    private void recallStartUpRequest(StartupRequest request) {
        Logger2.info("GLOBAL_START_FLOW", "StartupCallback recallStartUpRequest");
        String homeCountry = LoginStatusUtil.getHomeCountry();
        Logger2.info("GLOBAL_START_FLOW", "StartupCallback, getHomeCountry(): " + homeCountry);
        request.setAccountZone_(homeCountry);
        request.setNeedServiceZone_(0);
        // type must be non-null, since a switch on a null enum throws NullPointerException.
        switch (type) {
            case INVOKESTORE4APPLIST:
                ServerRequester.invokeStoreForAppList(request, this);
                break;
            case INVOKE:
                ServerRequester.invokeStore(request, this);
                break;
        }
    }

    private void showCountryChangeDialog(final Context context, final StartupRequest request, final StartupResponse response) {
        Logger2.info("GLOBAL_START_FLOW", "StartupCallback showChangDlg");
        // Orientation is pinned only when the activity's class name exactly matches the main
        // activity's name.
        if ("com.huawei.appmarket.MainActivity".equals(activity.getClass().getName())) {
            adjustOrientation();
        }

        // Shared state is cleared before the dialog is built: analytics, restrictions, two further
        // calls, the SDK and the request layer.
        AnalyticsHelper.reset();

        AppRestrictionsManager.getInstance().clear();
        com.huawei.appmarket.service.deamon.download.j.q().I(1);
        com.huawei.appmarket.support.storage.h.r().n();
        String name = LoginStatusUtil.getHomeCountryName();
        SdkManager.getInstance().clear();
        ServerRequester.reset();

        // The home country name read above fills the message. The click handler ignores
        // whichButton and always goes on to showProtocol, taking the third-party branch from the
        // activity type.
        new DialogActivity.c_2(context, "HomeCountryChangeDialog").O(context.getString(R.string.hispace_global_protocol_switch_new,
                name))
                .F(-2, 8)
                .G(new com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.b() {
                    @Override
                    public void onButtonClick(AlertDialog dialog, DialogActivity.c_2 builder, int whichButton) {
                        showProtocol(activity instanceof ThirdApiActivity, request, response);
                    }
                }).D(-1, R.string.exit_confirm).I(false).Q();
    }

    private void adjustOrientation() {
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so the current orientation is pinned
        // only then, and an orientation already requested stays.
        if (activity.getRequestedOrientation() == -1) {
            try {
                activity.setRequestedOrientation(getScreenOrientation());
            } catch (Exception e) {
                Logger2.error("GLOBAL_START_FLOW", " Exception." + e.toString());
            }
        }
    }

    private int getScreenOrientation() {
        Configuration config = activity.getResources().getConfiguration();
        // Example: a landscape configuration gives SCREEN_ORIENTATION_LANDSCAPE; an undefined
        // orientation gives unspecified.
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Configuration.ORIENTATION_LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    private void showProtocol(final boolean isFromThirdApiActivity, final StartupRequest request, final StartupResponse response) {
        Logger2.info("GLOBAL_START_FLOW", "StartupCallback showProtocol");
        SignManager signManager = SignManager.getInstance();
        SignResultCallback resultCallback = new SignResultCallback() {
            @Override
            public void onResult(boolean handled) {
                // When handled is true, the flow goes on through proceedToLoad and reports the
                // caller package. When it is false, protocolReject runs if set, and the wrapped
                // callback is not told.
                if (handled) {
                    proceedToLoad(isFromThirdApiActivity, request, response);
                    StartupCallbackHandler.this.reportCallerPackage(CallingPackageResolver.getCallingPackage(activity));
                } else if (protocolReject != null) {
                    protocolReject.onReject();
                }
            }
        };
        // Third-party entry uses getUserInfo and other activities use queryAccount; both answer
        // through the same resultCallback.
        if (isFromThirdApiActivity) {
            signManager.getUserInfo(this.activity, resultCallback);
        } else {
            signManager.queryAccount(this.activity, resultCallback);
        }
    }

}
