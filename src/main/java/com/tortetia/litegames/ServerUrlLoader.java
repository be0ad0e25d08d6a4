/*
 * Resolves the base address for a server request, either synchronously or through a callback. Both
 * paths first try resolveRouteUrl, which takes an address directly from AddressManager in two
 * cases: no route is set and the site manager is not paused, or it is paused and
 * isAgreementAccepted fails. Otherwise they ask the SiteManager registered for the request's
 * service type: with a route, for that home country with refresh flag 1; without one, only when
 * isAgreementAccepted holds.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.RuntimeState;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.ServerRequestHandlerRegistry;
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class ServerUrlLoader {
    /**
     * Receives null whenever no address could be produced.
     */
    public interface UrlCallback {
        void onUrlLoaded(@Nullable String url);
    }

    /**
     * Bridges a site-manager completion to UrlCallback, holding the request so the address can be
     * built once the lookup ends.
     */
    private static class GrsUrlCallback implements GrsCallback {
        private UrlCallback callback;

        private BaseRequestBean request;

        public GrsUrlCallback(BaseRequestBean request, UrlCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            RouteStrategy routeStrategy = request.getRouteStrategy();
            if (routeStrategy == null) {
                routeStrategy = RouteStrategy.createEmpty();
            }
            ServerRequestKit.INSTANCE.i("ServerUrlLoader", "async loadUrl getGrsUrls succeeded, method = "
                    + request.getMethod_() + ", specifiedHomeCountry = " + routeStrategy.getRoute());
            // With a route, the handler is looked up again to map the route name to a code for
            // resolveSiteAddress. Without a route, the plain site address is used.
            if (!StringUtils.isEmpty(routeStrategy.getRoute())) {
                int code = ServerRequestHandlerRegistry.getHandler(request.getServiceType_())
                        .getCodeForName(routeStrategy.getRoute());
                callback.onUrlLoaded(AddressManager.resolveSiteAddress(request.getServiceType_(),
                        request.targetServer, code));
            } else {
                callback.onUrlLoaded(AddressManager.getSiteAddress(request.getServiceType_(),
                        request.targetServer));
            }
        }

        @Override
        public void onFailed(int errorCode) {
            // The error code is ignored, so the caller only sees null.
            ServerRequestKit.INSTANCE.i("ServerUrlLoader",
                    "async loadUrl getGrsUrls failed, method = " + request.getMethod_());
            callback.onUrlLoaded(null);
        }
    }

    /**
     * Checked in order. A trial state counts as accepted. Next, an empty site name together with
     * an agreed protocol counts. For a logged-in user a feature flag decides, and otherwise the
     * result is whether an app-detail dialog is visible.
     */
    private static boolean isAgreementAccepted(SiteManager siteManager) {
        if (IAgreementData.TRIAL_TYPE == ModuleLoader3.loadModule("AgreementData",
                IAgreementData.class).getTrialState()) {
            return true;
        } else if (TextUtils.isEmpty(siteManager.getSiteName()) && RuntimeState.isAgreeProtocol()) {
            return true;
        } else if (UserSession.getInstance().isLoginSuccessful()) {
            return SigningStateUtils.isFeatureEnabled();
        } else {
            return InterfaceBusManager.callMethod(AppDetailDialog.class).isDialogVisible();
        }
    }

    /**
     * Returns null when no SiteManager is registered or a route is set, so callers go on to a
     * fresh lookup.
     */
    private String resolveRouteUrl(BaseRequestBean request) {
        SiteManager siteManager = ServerRequestHandlerRegistry.getHandler(request.getServiceType_());
        if (siteManager == null) {
            return null;
        }

        RouteStrategy routeStrategy = request.getRouteStrategy();
        if (routeStrategy == null) {
            routeStrategy = RouteStrategy.createEmpty();
        }

        String targetUrl = null;
        if (!StringUtils.isEmpty(routeStrategy.getRoute())) {
            AppLogger2.logInfo("ServerUrlLoader", "routeStrategy.getSpecifiedHomeCountry not null, request method = "
                    + request.getMethod_() + ", getSpecifiedHomeCountry = " + routeStrategy.getRoute());
        } else if (!siteManager.isPaused()) {
            targetUrl = AddressManager.getSiteAddress(request.getServiceType_(), request.targetServer);
        } else {
            // When paused and agreement is accepted, the method returns null to force a lookup.
            // When agreement is not accepted, the existing address is still returned.
            if (isAgreementAccepted(siteManager)) {
                AppLogger2.logInfo("ServerUrlLoader", "grs home country changed, already agree protocol, request method = "
                        + request.getMethod_());
            } else {
                AppLogger2.logInfo("ServerUrlLoader", "grs home country changed, but not agree protocol, request method = "
                        + request.getMethod_());
                targetUrl = AddressManager.getSiteAddress(request.getServiceType_(), request.targetServer);
            }
        }
        return targetUrl;
    }

    @Nullable
    public String loadUrlSync(BaseRequestBean request) {
        String reqUrl = resolveRouteUrl(request);
        // Any non-empty early address ends the method; an empty one is treated like null.
        if (!StringUtils.isEmpty(reqUrl)) {
            return reqUrl;
        }
        ServerRequestKit.INSTANCE.w("ServerUrlLoader", "sync loadUrl, targetServer = "
                + request.targetServer + ", method = " + request.getMethod_());

        SiteManager siteManager = ServerRequestHandlerRegistry.getHandler(request.getServiceType_());
        if (siteManager == null) {
            ServerRequestKit.INSTANCE.e("ServerUrlLoader", "sync loadUrl Interrupted, grs processor not registered");
            return null;
        }

        RouteStrategy routeStrategy = request.getRouteStrategy();
        if (routeStrategy == null) {
            routeStrategy = RouteStrategy.createEmpty();
        }
        // A route requests that home country with refresh flag 1. A false canStart result gives
        // null, and a true one resolves the address through the route's code.
        if (!StringUtils.isEmpty(routeStrategy.getRoute())) {
            GrsParam param = new GrsParam();
            param.setHomeCountry(routeStrategy.getRoute());
            param.setRefreshFlag(1);
            boolean rel = siteManager.canStart(param);
            ServerRequestKit.INSTANCE.i("ServerUrlLoader", "sync loadUrl getGrsUrls, method = "
                    + request.getMethod_() + ", result = " + rel + ", specifiedHomeCountry = " + routeStrategy.getRoute());
            if (rel) {
                int code = siteManager.getCodeForName(routeStrategy.getRoute());
                return AddressManager.resolveSiteAddress(request.getServiceType_(),
                        request.targetServer, code);
            } else {
                return null;
            }
        } else {
            boolean rel = false;
            // Without a route, isRunning supplies the result, and it is consulted only once
            // agreement is accepted. Otherwise the result stays false and null is returned.
            if (isAgreementAccepted(siteManager)) {
                rel = siteManager.isRunning();
            } else {
                ServerRequestKit.INSTANCE.e("ServerUrlLoader", "sync loadUrl Interrupted, not agree protocol");
            }
            ServerRequestKit.INSTANCE.i("ServerUrlLoader", "sync loadUrl getGrsUrls, method = "
                    + request.getMethod_() + ", result = " + rel);

            if (rel) {
                return AddressManager.getSiteAddress(request.getServiceType_(), request.targetServer);
            } else {
                return null;
            }
        }
    }

    public void loadUrlAsync(BaseRequestBean request, UrlCallback callback) {
        // Only the async path overwrites targetServer, using the service name registered for the
        // method, before any address is built.
        String serviceName = ServerResponseRegistry.getServiceName(request.getMethod_());
        if (!TextUtils.isEmpty(serviceName)) {
            request.targetServer = serviceName;
        }

        String reqUrl = resolveRouteUrl(request);
        if (!StringUtils.isEmpty(reqUrl)) {
            callback.onUrlLoaded(reqUrl);
            return;
        }

        ServerRequestKit.INSTANCE.w("ServerUrlLoader", "async loadUrl, targetServer = "
                + request.targetServer + ", method = " + request.getMethod_());

        SiteManager siteManager = ServerRequestHandlerRegistry.getHandler(request.getServiceType_());
        if (siteManager == null) {
            ServerRequestKit.INSTANCE.e("ServerUrlLoader", "async loadUrl Interrupted, grs processor not registered");
            // Each early exit calls the callback once, with the address or with null.
            callback.onUrlLoaded(null);
            return;
        }

        // Handed to the site manager through bindTask or removeTask. Its onSuccess or onFailed
        // produces the callback's answer.
        GrsUrlCallback urlCallback = new GrsUrlCallback(request, callback);
        RouteStrategy routeStrategy = request.getRouteStrategy();
        if (routeStrategy == null) {
            routeStrategy = RouteStrategy.createEmpty();
        }
        if (!StringUtils.isEmpty(routeStrategy.getRoute())) {
            GrsParam param = new GrsParam();
            param.setHomeCountry(routeStrategy.getRoute());
            param.setRefreshFlag(1);
            siteManager.bindTask(param, urlCallback);
        } else {
            if (isAgreementAccepted(siteManager)) {
                siteManager.removeTask(urlCallback);
            } else {
                ServerRequestKit.INSTANCE.e("ServerUrlLoader", "async loadUrl Interrupted, not agree protocol");
                callback.onUrlLoaded(null);
            }
        }
    }
}
