/*
 * Resolves the base URL for a request, either from the local address table or after refreshing
 * addresses through the GRS processor registered for the request's service type.
 * getValidRequestUrl is the fast path, and it returns null whenever a GRS refresh should come
 * first. Both loadUrl forms try the fast path, then call GRS (blocking, or with a callback) and
 * read the table again after a successful refresh. canRequestGrs gates GRS calls made without a
 * route country on the service mode, background-task permission and the user's or device's
 * agreement status.
 */
package com.huawei.appgallery.serverreqkit.impl.support;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.agreement.Agreement;
import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.GrsRegisterEx;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appmarket.framework.startevents.backgroundtask.BackgroundTaskTermManager;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.GrsParam;
import com.huawei.appmarket.support.global.grs.IGrsProcesser;
import com.huawei.appmarket.support.global.grs.IGrsResult;
import com.huawei.appmarket.support.storage.SettingDB;

/**
 * 网络请求URL加载类
 *
 */
public class ServerUrlLoader {

    /**
     * 日志打印tag
     */
    private static final String TAG = "ServerUrlLoader";

    /**
     * Checked in order: a service mode setting of 3 (default 2) allows GRS at once. Otherwise an
     * empty route home country plus background-task permission allows it. Otherwise a logged-in
     * user needs a signed agreement, and anyone else needs the device-level protocol.
     */
    private static boolean canRequestGrs(final IGrsProcesser grsProcesser) {
        // 服务模式为3时允许发起GRS请求
        if (SettingDB.getInstance().getInt("application_service_mode", 2) == 3) {
            return true;
        }
        if (StringUtils.isEmpty(grsProcesser.getRouteHomeCountry())
                && BackgroundTaskTermManager.getInstance().canRun()) {
            return true;
        }
        if (UserSession.getInstance().isLoginSuccessful()) {
            return Agreement.isSigned();
        }
        return ProtocolModel.getManager().isSignedForDevice();
    }

    private String getValidRequestUrl(BaseRequestBean request) {
        // 如果有指定路由国家码，就采用grs定义的规则获取地址
        IGrsProcesser processer = GrsRegisterEx.getProcesser(request.getServiceType_());
        // With no registered processor there is no URL at all, not even the configured one.
        if (processer == null) {
            return null;
        }
        String serverUrl = null;

        RouteStrategy routeStrategy = request.getRouteStrategy();
        if (routeStrategy == null) {
            routeStrategy = RouteStrategy.createDefault();
        }

        // Example: no route and an unchanged home country give the configured address. A changed
        // country with GRS not allowed still gives it. A changed country with GRS allowed, or any
        // route set, leaves null so the caller refreshes through GRS.
        if (StringUtils.isBlank(routeStrategy.getRoute())) {
            if (!processer.homeCountryChange()) {
                serverUrl = ServerAddrConfig.getAddr(
                        request.getServiceType_(), request.targetServer);
            } else if (!canRequestGrs(processer)) {
                HiAppLog.i(TAG, "grs home country changed, but not agree protocol, request method = "
                        + request.getMethod_());
                serverUrl = ServerAddrConfig.getAddr(
                        request.getServiceType_(), request.targetServer);
            } else {
                HiAppLog.i(TAG, "grs home country changed, already agree protocol, request method = "
                        + request.getMethod_());
            }
        } else {
            HiAppLog.i(TAG, "routeStrategy.getSpecifiedHomeCountry not null, request method = "
                    + request.getMethod_()
                    + ", getSpecifiedHomeCountry = " + routeStrategy.getRoute());
        }
        return serverUrl;
    }
    /**
     * 加载请求的URL地址
     * @param request 网络请求bean
     * @return 请求的URL地址
     */
    @Nullable
    public String loadUrl(BaseRequestBean request) {
        String serverUrl = getValidRequestUrl(request);
        // A blank fast-path result, including null, falls through to a blocking GRS refresh.
        if (!StringUtils.isBlank(serverUrl)) {
            return serverUrl;
        }
        ServerReqKitLog.LOG.w(TAG, "sync loadUrl, targetServer = "
                + request.targetServer + ", method = " + request.getMethod_());
        IGrsProcesser processer = GrsRegisterEx.getProcesser(request.getServiceType_());
        if (processer == null) {
            ServerReqKitLog.LOG.e(TAG, "sync loadUrl Interrupted, grs processor not registered");
            return null;
        }
        RouteStrategy routeStrategy = request.getRouteStrategy();
        if (routeStrategy == null) {
            routeStrategy = RouteStrategy.createDefault();
        }

        boolean result = false;
        // A route country forces a GRS refresh for that country whatever canRequestGrs says. The
        // address is then read for the site id the processor maps that country to.
        if (!StringUtils.isBlank(routeStrategy.getRoute())) {
            GrsParam grsParam = new GrsParam();
            // 设置指定的homeCountry
            grsParam.setHomeCountry(routeStrategy.getRoute());
            // 设置刷新GRS缓存数据的标志
            grsParam.setRefreshFlag(1);
            result = processer.getGrsUrls(grsParam);
            ServerReqKitLog.LOG.i(TAG, "sync loadUrl getGrsUrls, method = "
                    + request.getMethod_() + ", result = " + result
                    + ", specifiedHomeCountry = " + routeStrategy.getRoute());
            if (result) {
                int siteId = processer.getSiteId(routeStrategy.getRoute());
                serverUrl = ServerAddrConfig.getAddr(
                        request.getServiceType_(), request.targetServer, siteId);
                return serverUrl;
            } else {
                return null;
            }
        }

        // Without a route, GRS is queried only when permitted; otherwise result stays false and
        // null is returned.
        if(canRequestGrs(processer)) {
            result = processer.getGrsUrls();
        } else {
            ServerReqKitLog.LOG.e(TAG, "sync loadUrl Interrupted, not agree protocol");
        }
        ServerReqKitLog.LOG.i(TAG, "sync loadUrl getGrsUrls, method = "
            + request.getMethod_() + ", result = " + result);
        // After a successful refresh the table is read again, which now holds the updated default
        // address.
        if (result) {
            serverUrl =
                ServerAddrConfig.getAddr(request.getServiceType_(), request.targetServer);
            return serverUrl;
        } else {
            return null;
        }

    }

    /**
     * 加载请求的URL地址
     * @param request 网络请求bean
     * @param callback 请求的URL地址监听接口
     */
    public void loadUrl(BaseRequestBean request, IUrlLoader callback) {
        // Callback form of loadUrl. The fast path and each refusal call the callback directly on
        // this thread, while GRS outcomes reach it through ServerGrsResult.
        String serverUrl = getValidRequestUrl(request);
        if (!StringUtils.isBlank(serverUrl)) {
            callback.onUrlLoaded(serverUrl);
            return;
        }
        ServerReqKitLog.LOG.w(TAG, "async loadUrl, targetServer = "
                + request.targetServer + ", method = " + request.getMethod_());

        IGrsProcesser processer = GrsRegisterEx.getProcesser(request.getServiceType_());
        if (processer == null) {
            ServerReqKitLog.LOG.e(TAG, "async loadUrl Interrupted, grs processor not registered");
            callback.onUrlLoaded(null);
            return;
        }
        // Built before the route check, so either GRS call below reports to the same request and
        // callback.
        ServerGrsResult result = new ServerGrsResult(request, callback);
        RouteStrategy routeStrategy = request.getRouteStrategy();
        if (routeStrategy == null) {
            routeStrategy = RouteStrategy.createDefault();
        }
        if (!StringUtils.isBlank(routeStrategy.getRoute())) {
            GrsParam grsParam = new GrsParam();
            // 设置指定的homeCountry
            grsParam.setHomeCountry(routeStrategy.getRoute());
            // 设置刷新GRS缓存数据的标志
            grsParam.setRefreshFlag(1);
            processer.getGrsUrls(grsParam, result);
            return;
        }

        if (canRequestGrs(processer)) {
            processer.getGrsUrls(result);
        } else {
            ServerReqKitLog.LOG.e(TAG, "async loadUrl Interrupted, not agree protocol");
            callback.onUrlLoaded(null);
        }
    }

    /**
     * 获取服务器回调参数接口
     *
     */
    public interface IUrlLoader {

        /**
         * 回调方法
         * @param url 请求的URL
         */
        void onUrlLoaded(@Nullable String url);
    }

    /**
     * 服务器回调参数实体
     *
     */
    private static class ServerGrsResult implements IGrsResult {

        /**
         * The request whose service type, target server and route decide which address is
         * reported.
         */
        private BaseRequestBean requestBean;
        private IUrlLoader urlProcessor;

        public ServerGrsResult(BaseRequestBean request, IUrlLoader callback) {
            requestBean = request;
            urlProcessor = callback;
        }

        /**
         * Any GRS failure reports a null URL; the error code is not passed on to the callback.
         */
        @Override
        public void onFailed(int errorCode) {
            ServerReqKitLog.LOG.i(TAG, "async loadUrl getGrsUrls failed, method = "
                + requestBean.getMethod_());
            urlProcessor.onUrlLoaded(null);
        }

        /**
         * Mirrors the blocking path: a route country maps to a site id through the processor for
         * the request's service type, otherwise the refreshed default address is used.
         */
        @Override
        public void onSuccess() {
            RouteStrategy routeStrategy = requestBean.getRouteStrategy();
            if (routeStrategy == null) {
                routeStrategy = RouteStrategy.createDefault();
            }

            ServerReqKitLog.LOG.i(TAG, "async loadUrl getGrsUrls succeeded, method = "
                    + requestBean.getMethod_() + ", specifiedHomeCountry = "
                    + routeStrategy.getRoute());
            if (!StringUtils.isBlank(routeStrategy.getRoute())) {
                int siteId = GrsRegisterEx
                        .getProcesser(requestBean.getServiceType_())
                        .getSiteId(routeStrategy.getRoute());

                urlProcessor.onUrlLoaded(ServerAddrConfig.getAddr(
                        requestBean.getServiceType_(), requestBean.targetServer, siteId));
            } else {
                // 请求GRS域名成功后使用最新的默认域名
                urlProcessor.onUrlLoaded(ServerAddrConfig.getAddr(
                        requestBean.getServiceType_(), requestBean.targetServer));
            }
        }
    }
}
