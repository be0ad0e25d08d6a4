package com.huawei.appgallery.agwebview.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.WebViewGlobalConfig;
import com.huawei.appgallery.agwebview.api.IWebViewData;
import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.agwebview.api.IWebViewLauncherHelper;
import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appgallery.agwebview.whitelist.action.ExplorWebViewLoadAction;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

import java.util.Map;

/**
 * WebView启动对外接口实现
 *
 */
@ApiDefine(uri = IWebViewLauncher.class)
public class WebViewLauncher implements IWebViewLauncher {

    private static final String TAG = "WebViewLauncher";

    private static String getHttpsUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return url;
        }
        if (url.indexOf("://") == -1) {
            return "https://" + url;
        }
        return url;
    }

    /**
     * Returns true when the URL has been handed off here and the activity must not be opened. Only
     * the EXPLOR type is handled; any other type returns false.
     */
    private boolean preLoad(Context context, String url) {
        WebViewType type = WebViewDispatcher.matchWebViewType(url);
        if (WebViewType.EXPLOR == type) {
            ExplorWebViewLoadAction loadAction = new ExplorWebViewLoadAction();
            loadAction.loadUrl(context, null, url, false);
            return true;
        }
        return false;
    }

    @Override
    public IWebViewLauncherHelper getWebViewLauncherHelper() {
        return WebViewGlobalConfig.getLauncherHelper();
    }

    @Override
    public WebViewType getWebViewType(String url) {
        // Blank input yields null rather than a type, so callers must handle a null result.
        if (StringUtils.isBlank(url)) {
            return null;
        }

        return WebViewDispatcher.matchWebViewType(url);
    }

    @Override
    public boolean isAppDetailUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }

        return WebViewDispatcher.isAppDetailUrl(url);
    }

    @Override
    public void startWebViewActivity(Context context, String url) {
        // Uses the default delegate uri "internal_webview" and goes through the four-argument
        // overload with pre-check on.
        startWebViewActivity(context, "internal_webview", url);
    }

    @Override
    public void startWebViewActivityWithMethod(Context context, String url, String method) {
        StartParams params = new StartParams();
        params.setContext(context);
        params.setDelegateUri("internal_webview");
        params.setUrl(url);
        // Every overload turns pre-check on, except those taking isNeedPreCheck, which pass the
        // caller's value through.
        params.setPreCheck(true);
        params.setMethod(method);
        startWebViewActivity(params);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, boolean isForbidden, String url) {
        StartParams params = new StartParams();
        params.setContext(context);
        params.setDelegateUri(uri);
        params.setUrl(url);
        params.setPreCheck(true);
        params.setForbidShowScreenShot(isForbidden);
        startWebViewActivity(params);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url) {
        // Pre-check defaults to true here.
        startWebViewActivity(context, uri, url, true);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, boolean isNeedPreCheck) {
        StartParams params = new StartParams();
        params.setContext(context);
        params.setDelegateUri(uri);
        params.setUrl(url);
        params.setPreCheck(isNeedPreCheck);
        startWebViewActivity(params);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, String stayTimeKey) {
        StartParams params = new StartParams();
        params.setContext(context);
        params.setDelegateUri(uri);
        params.setUrl(url);
        params.setPreCheck(true);
        params.setStayTimeKey(stayTimeKey);
        startWebViewActivity(params);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, boolean isNeedPreCheck, int flag) {
        StartParams params = new StartParams();
        params.setContext(context);
        params.setDelegateUri(uri);
        params.setUrl(url);
        params.setPreCheck(isNeedPreCheck);
        // A flag of 0 counts as unset, and the launch then picks its own flags.
        params.setIntentFlag(flag);
        startWebViewActivity(params);
    }

    @Override
    public void startWebViewActivity(Context context, String url, Map<String, String> businessParams) {
        StartParams params = new StartParams();
        params.setContext(context);
        params.setDelegateUri("internal_webview");
        params.setUrl(url);
        params.setPreCheck(true);
        params.setBusinessParams(businessParams);
        startWebViewActivity(params);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, IWebViewData data) {
        StartParams params = new StartParams();
        params.setContext(context);
        params.setDelegateUri(uri);
        params.setUrl(url);
        params.setPreCheck(true);
        params.setData(data);
        startWebViewActivity(params);
    }

    /**
     * Every public start method ends here; the order is blank check, then optional pre-load, then
     * protocol setup, then launch.
     */
    private void startWebViewActivity(StartParams param) {
        if (StringUtils.isBlank(param.getUrl())) {
            AGWebViewLog.LOG.w(TAG, "error url blank");
            return;
        }
        // With preCheck false, even EXPLOR URLs open in this activity, because preLoad is skipped.
        if (param.isPreCheck() && preLoad(param.getContext(), param.getUrl())) {
            return;
        }
        ComponentRepository repository = ComponentRepository.getRepository();
        // The same uiModule whose protocol is filled below is passed to the launcher, so the
        // protocol values travel with it.
        UIModule uiModule = repository.lookup("AGWebView").createUIModule("webview_activity");
        IWebViewActivityProtocol protocol = (IWebViewActivityProtocol) uiModule.createProtocol();
        protocol.setUri(param.getDelegateUri());
        // Only the launched URL gets the https prefix; preLoad and the dispatcher checks above saw
        // the URL as given.
        protocol.setUrl(getHttpsUrl(param.getUrl()));
        protocol.setBusinessParams(param.getBusinessParams());
        protocol.setData(param.getData());
        protocol.setMethod(param.getMethod());
        protocol.setStayTimeKey(param.getStayTimeKey());
        protocol.setForbidShowScreenShot(param.isForbidShowScreenShot());

        Intent intent = new Intent();
        // A nonzero flag is used exactly as given, with nothing added. Starting an activity from a
        // context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which is set only when no
        // flag was passed.
        if (param.getIntentFlag() != 0) {
            intent.setFlags(param.getIntentFlag());
        } else if (!(param.getContext() instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Launch failures are logged and swallowed, so the caller gets no signal that nothing
            // opened.
            Launcher.getLauncher().startActivity(param.getContext(), uiModule, intent);
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "startActivity error");
        }
    }

    /**
     * Mutable holder with no constructor arguments; unset fields stay null, 0 or false, so
     * intentFlag 0 means no explicit flag and preCheck is off unless set.
     */
    public static class StartParams {
        private Context context;

        private String delegateUri;

        private String url;

        private int intentFlag;

        private boolean preCheck;

        private boolean isForbidShowScreenShot;

        private Map<String, String> businessParams;

        private IWebViewData data;

        private String method;

        private String stayTimeKey;

        public Map<String, String> getBusinessParams() {
            return businessParams;
        }

        public Context getContext() {
            return context;
        }

        public IWebViewData getData() {
            return data;
        }

        public String getDelegateUri() {
            return delegateUri;
        }

        public int getIntentFlag() {
            return intentFlag;
        }

        public String getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }

        public String getStayTimeKey() {
            return stayTimeKey;
        }

        public boolean isForbidShowScreenShot() {
            return isForbidShowScreenShot;
        }

        public boolean isPreCheck() {
            return preCheck;
        }

        public void setBusinessParams(Map<String, String> businessParams) {
            this.businessParams = businessParams;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setData(IWebViewData data) {
            this.data = data;
        }

        public void setDelegateUri(String delegateUri) {
            this.delegateUri = delegateUri;
        }

        public void setForbidShowScreenShot(boolean isForbidShowScreenShot) {
            this.isForbidShowScreenShot = isForbidShowScreenShot;
        }

        public void setIntentFlag(int intentFlag) {
            this.intentFlag = intentFlag;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setStayTimeKey(String stayTimeKey) {
            this.stayTimeKey = stayTimeKey;
        }

        public void setPreCheck(boolean preCheck) {
            this.preCheck = preCheck;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
