/*
 * Hosts a web page in an activity whose behaviour comes from a WebViewDelegate chosen by the
 * protocol's uri. onCreate checks trial state, protocol, delegate, URL and parameters in turn,
 * finishing at the first failure; it then may mark the window secure, inflates the delegate's
 * layout, loads the URL and checks it against the domain whitelist. A URL not in the list starts a
 * DomainWhiteTask whose callback, onDomainListUpgrade, either lets the delegate continue or
 * finishes with a result code. Lifecycle, key and motion events go to the delegate, and onPause
 * reports how long the page was shown.
 */
package com.huawei.appgallery.agwebview.view;

import com.tortetia.litegames.AnalyticsApi;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityResult;
import com.huawei.appgallery.agwebview.whitelist.DomainWhiteTask;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.tortetia.litegames.ActivityStack;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.tortetia.litegames.ModuleLoader2;
import com.tortetia.litegames.AgWebViewSingleton;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.GlobalServiceFacade;
import com.tortetia.litegames.WebViewUtil;
import com.tortetia.litegames.WebViewArrays;
import com.tortetia.litegames.WebViewDelegate;
import com.tortetia.litegames.WebViewProviderFactory;
import com.tortetia.litegames.JsBridgeHelper;
import com.tortetia.litegames.WebViewUrlChecks;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

@ActivityDefine(alias = "webview_activity", protocol = IWebViewActivityProtocol.class, result = IWebViewActivityResult.class)
public class WebViewActivity extends AbstractBaseActivity implements IWhiteDomainListUpdateCallback {
    /**
     * Provider key for WebViewProviderFactory; set from the protocol's uri in createDelegate and
     * also used in the log when no delegate could be made.
     */
    private String uri = "";
    protected WebViewDelegate delegate;
    /**
     * Set in onResume and read by onPause to compute the shown time.
     */
    private long lastResumeTime;
    /**
     * Supplies the IWebViewActivityProtocol this activity was started with; onCreate, onKeyDown
     * and onPause read it.
     */
    protected ActivityModuleDelegate protocolHolder = ActivityModuleDelegate.create(this);

    // Window.addPrivateFlags is a hidden API, so it is invoked via reflection.
    private void addPrivateFlag(Window window) {
        try {
            // Any failure, such as the method not existing, is only logged, and the FLAG_SECURE
            // already added by addSecureFlag stays set.
            Method declaredMethod = Class.forName("android.view.Window").getDeclaredMethod("addPrivateFlags", Integer.TYPE);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(window, 524288);
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.e("WebViewActivity", "addPrivateFlag error");
        }
    }

    private void addSecureFlag() {
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        addPrivateFlag(getWindow());
    }

    /**
     * The window is marked secure only on a match. Without a domain list from the server, the URL
     * must start with the base URL plus path of some entry of the bundled list. Otherwise the
     * server list's ACTIVITY_SECURE entries decide.
     */
    private void checkWhitelist(String url) {
        // A null domain list means no server list is loaded yet, so the bundled resource array is
        // used instead.
        if (WebViewDispatcher.getDomainList() == null) {
            String[] whitelist = getResources().getStringArray(WebViewArrays.secureUrlWhitelist);
            int length = whitelist.length;
            boolean matched = false;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                // Each entry is "<server key>|<path>"
                String[] parts = whitelist[i].split("\\|");
                // split takes a regex, so the pipe is escaped. For an entry "k|/p" the URL must
                // start with ServerAddrConfig.getAddr("k") followed by "/p"; an entry such as "k"
                // or "k|" splits into one part and is skipped.
                if (parts.length == 2 && url.startsWith(com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.getAddr(parts[0]) + parts[1])) {
                    matched = true;
                    break;
                }
                i++;
            }
            // No bundled entry matched, so the window is left unchanged.
            if (!matched) {
                return;
            }
        } else if (!WebViewDispatcher.isActivitySecureUrl(url)) {
            return;
        } else {
            AgWebViewSingleton.INSTANCE.d("WebViewActivity", "whitelist url flag secure");
        }
        addSecureFlag();
    }

    /**
     * Runs after loading has started: a type other than null or NOINLIST lets the delegate
     * continue, otherwise the domain list is refreshed and onDomainListUpgrade decides.
     */
    private void checkWhitelistTransaction(String url) {
        WebViewType whitelistResult = WebViewDispatcher.getUrlType(url);
        if (whitelistResult != null && WebViewType.NOINLIST != whitelistResult) {
            this.delegate.continueLoading(this);
        } else {
            AgWebViewSingleton.INSTANCE.w("WebViewActivity", "checkTransaction not in whitelist:" + WebViewUtil.stripQuery(url));
            startTransaction(this);
        }
    }

    private void startTransaction(IWhiteDomainListUpdateCallback domainListUpgradeListener) {
        // Without an active network no refresh is tried and the delegate finishes with -2, the
        // same code used for resCode 3 below.
        if (NetworkUtil.hasActiveNetwork(this)) {
            new DomainWhiteTask(domainListUpgradeListener).execute();
        } else {
            this.delegate.finishWithResult(-2);
        }
    }

    @Override
    public void onDomainListUpgrade(boolean isSuccess, int resCode) {
        WebViewDelegate webViewDelegate;
        int resultCode;
        if (isSuccess) {
            AgWebViewSingleton.INSTANCE.i("WebViewActivity", "Transaction onDomainListUpgrade success");
            this.delegate.continueLoading(this);
            return;
        }
        AgWebViewSingleton.INSTANCE.w("WebViewActivity", "Transaction onDomainListUpgrade failed,resCode:" + resCode);
        if (resCode == 3) {
            webViewDelegate = this.delegate;
            resultCode = -2;
        } else {
            webViewDelegate = this.delegate;
            resultCode = -1;
        }
        webViewDelegate.finishWithResult(resultCode);
    }

    @Override
    protected void initDefaultStyle() {
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null && webViewDelegate.isReady()) {
            super.initDefaultStyle();
        }
    }

    @Override
    protected void initDefaultTitle() {
    }

    @Override
    protected void initDefaultMenu() {
    }

    /**
     * Stores the protocol's uri as the provider key; a null protocol or empty uri returns null,
     * which makes onCreate finish.
     */
    protected WebViewDelegate createDelegate(IWebViewActivityProtocol iWebViewActivityProtocol) {
        if (iWebViewActivityProtocol == null) {
            AgWebViewSingleton.INSTANCE.e("WebViewActivity", "WebviewActivityProtocol is null");
            return null;
        }
        String uri2 = iWebViewActivityProtocol.getUri();
        this.uri = uri2;
        if (StringUtils.isEmpty(uri2)) {
            AgWebViewSingleton.INSTANCE.e("WebViewActivity", "uri is blank");
            return null;
        }
        // When JsBridgeHelper flags the URL as full screen, the key becomes "full_screen_webview"
        // whatever uri was given.
        if (JsBridgeHelper.isHwFullScreen(iWebViewActivityProtocol.getUrl())) {
            this.uri = "full_screen_webview";
        }
        return WebViewProviderFactory.INSTANCE.createWebViewProvider(this.uri);
    }

    protected boolean inflateContentView() {
        try {
            // The delegate supplies the layout, which is inflated without a parent and then handed
            // back so the delegate can find its views. Only InflateException is caught; false
            // makes onCreate finish.
            View rootView = getLayoutInflater().inflate(this.delegate.getLayoutId(), null);
            setContentView(rootView);
            this.delegate.bindViews(rootView);
            return true;
        } catch (InflateException e) {
            AgWebViewSingleton.INSTANCE.e("WebViewActivity", "SetContentView appends InflateException!", e);
            return false;
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        WebViewDelegate webViewDelegate = this.delegate;
        // The delegate sees generic motion events first; if it returns true the event is consumed
        // and normal dispatch is skipped.
        if (webViewDelegate != null && webViewDelegate.onGenericMotionEvent(motionEvent)) {
            return true;
        }
        return super.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        WebViewDelegate webViewDelegate = this.delegate;
        // Same order for key events: the delegate first, then the base activity.
        if (webViewDelegate != null && webViewDelegate.onKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            // The options menu is rebuilt only when a delegate exists, after it has adapted to the
            // new configuration.
            webViewDelegate.onConfigurationChanged(configuration);
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Registration happens before any early finish below, and onDestroy unregisters;
        // registering may finish the oldest of ten tracked web view activities.
        ActivityStack.getInstance().pushActivity(WebViewActivity.class);
        WebViewActivityRegistry.getInstance().register(this);
        super.beforeCreate();
        super.onCreate(bundle);
        // In trial state no web page is shown at all.
        if (IAgreementData.TRIAL_TYPE == ModuleLoader2.getService("AgreementData", IAgreementData.class).getTrialState()) {
            AgWebViewSingleton.INSTANCE.i("WebViewActivity", "trial mode does not support wap page, finish.");
            finish();
            return;
        }
        IWebViewActivityProtocol iWebViewActivityProtocol = (IWebViewActivityProtocol) this.protocolHolder.getProtocol();
        if (iWebViewActivityProtocol == null) {
            AgWebViewSingleton.INSTANCE.e("WebViewActivity", "webviewActivityProtocol is null");
            finish();
            return;
        }
        WebViewDelegate createDelegate = createDelegate(iWebViewActivityProtocol);
        this.delegate = createDelegate;
        if (createDelegate == null) {
            AgWebViewSingleton.INSTANCE.e("WebViewActivity", "webviewDelegate is null,uri=" + this.uri);
            finish();
            return;
        }
        String url = iWebViewActivityProtocol.getUrl();
        // The mode is passed to the delegate before the URL check, so it is set even if the
        // activity then finishes.
        this.delegate.setSource(iWebViewActivityProtocol.getMode());
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        // The delegate may reject the protocol's parameters, which ends the activity.
        if (!this.delegate.setParams(this, iWebViewActivityProtocol)) {
            finish();
            return;
        }
        // Screenshots are blocked on request regardless of the whitelist check below, which may
        // add the same flag.
        if (iWebViewActivityProtocol.isForbidShowScreenShot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The secure flag is decided before the layout is inflated and the URL loaded, so it is in
        // place before page content appears.
        checkWhitelist(url);
        this.delegate.onViewAttached(this, iWebViewActivityProtocol);
        if (!inflateContentView()) {
            finish();
            return;
        }
        // Views are bound only after inflation succeeded, and loading starts only after binding.
        this.delegate.bindView(this, iWebViewActivityProtocol);
        this.delegate.loadUrl(url);
        WebViewDelegate webViewDelegate = this.delegate;
        // Only a fragment-type delegate on a transparent URL hides its title.
        if ((webViewDelegate instanceof com.tortetia.litegames.WebViewFragment) && WebViewUrlChecks.isTransparentUrl(url)) {
            ((com.tortetia.litegames.WebViewFragment) this.delegate).setTitleVisible(false);
        }
        this.delegate.onActivityAttached(this);
        // Runs after loading has begun; it may let the delegate continue or end the activity
        // through finishWithResult.
        checkWhitelistTransaction(url);
        this.delegate.checkWebViewActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so the registry no longer holds this activity; the delegate is
        // destroyed last and only if it was created.
        WebViewActivityRegistry.getInstance().unregister(this);
        super.onDestroy();
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            webViewDelegate.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        String mode;
        IWebViewActivityProtocol iWebViewActivityProtocol = (IWebViewActivityProtocol) this.protocolHolder.getProtocol();
        if (iWebViewActivityProtocol == null) {
            AgWebViewSingleton.INSTANCE.e("WebViewActivity", "webviewActivityProtocol is null");
            mode = null;
        } else {
            mode = iWebViewActivityProtocol.getMode();
        }
        if (keyCode != KeyEvent.KEYCODE_BACK || "guidefromag".equals(mode)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            if (webViewDelegate.hideCustomView()) {
                return true;
            }
            this.delegate.onBackClicked();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            webViewDelegate.onPause();
        }
        IWebViewActivityProtocol iWebViewActivityProtocol = (IWebViewActivityProtocol) this.protocolHolder.getProtocol();
        if (iWebViewActivityProtocol != null) {
            LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>();
            WebViewDelegate webViewDelegate2 = this.delegate;
            if (webViewDelegate2 != null) {
                reportArgs.put("pagename", webViewDelegate2.getLogTag());
            }
            reportArgs.put("pageid", iWebViewActivityProtocol.getUrl());
            reportArgs.put("third_id", GlobalServiceFacade.getServiceName());
            reportArgs.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(this)));
            reportArgs.put("time", String.valueOf(System.currentTimeMillis() - this.lastResumeTime));
            AnalyticsApi.onEvent("360401", reportArgs);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            webViewDelegate.onResume();
        }
        // Taken after the delegate resumes; onPause subtracts it.
        this.lastResumeTime = System.currentTimeMillis();
    }
}
