/*
 * Hosts a web page inside a column-style fragment through a delegate from WebViewProviderFactory,
 * inflating the web view lazily from a ViewStub once the view exists and the column is selected.
 * onCreate reads the protocol and prepares the delegate; onCreateView or onColumnSelected then
 * inflate the stub and either bind and load the page or show an error. Column selection and resume
 * state together decide when page timing starts and when event 360201 is sent, on unselect or
 * pause.
 */
package com.huawei.appgallery.agwebview.view;

import com.tortetia.litegames.AnalyticsApi;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.appgallery.agwebview.api.ui.IWebViewFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.ContractFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.widget.RenderButton;
import com.huawei.hmf.annotation.FragmentDefine;
import com.tortetia.litegames.AgWebViewSingleton;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.WebViewDelegate;
import com.tortetia.litegames.WebViewProviderFactory;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.WebViewIds;
import com.tortetia.litegames.WebViewLayouts;
import com.tortetia.litegames.WebViewStrings;

import java.util.LinkedHashMap;

@FragmentDefine(alias = "webview_fragment", protocol = IWebViewFragmentProtocol.class)
public class WebViewFragment extends ContractFragment implements OnColumnChangeListener {
    private Activity hostActivity = null;
    protected WebView webView;
    protected WebViewDelegate delegate = null;
    protected ViewStub stubView;
    /**
     * True only after the delegate was created and accepted the protocol; otherwise initWebView
     * shows the error layout.
     */
    private boolean delegateReady = false;
    private FragmentSupportModuleDelegate protocolHolder = FragmentSupportModuleDelegate.create(this);
    private IWebViewFragmentProtocol fragmentProtocol;
    /**
     * Start of the current selected-and-resumed period; while it is zero reportAnalytics sends
     * nothing.
     */
    private long pageStartTime;
    private String url;
    private ViewGroup rootView;
    /**
     * A ViewStub can be inflated only once, so this guards initWebView; onDestroy resets it.
     */
    private boolean inflated;
    /**
     * Set by onColumnSelected and cleared by onColumnUnselected.
     */
    protected boolean isVisible = false;
    /**
     * Set in onResume; cleared in onPause only while the column is selected.
     */
    private boolean isResumed;

    private void initWebView() {
        ViewStub viewStub = this.stubView;
        // Needs the stub from onCreateView; before that, or after the first inflation, the call
        // does nothing.
        if (viewStub != null && !this.inflated) {
            this.webView = (WebView) viewStub.inflate().findViewById(WebViewIds.webview);
            com.huawei.appgallery.aguikit.widget.ScreenUiHelper.addStartEndPadding(this.webView);
            com.huawei.appgallery.aguikit.widget.ScreenUiHelper.addStartEndPaddingById(this.rootView, WebViewIds.webviewContainer);
            initWebViewFocus();
            // Delegate order: attach, find views in the root, bind with the protocol, then load
            // the protocol's URL.
            if (this.delegateReady) {
                this.delegate.onViewAttached(this.hostActivity, this.fragmentProtocol);
                this.delegate.bindViews(this.rootView);
                this.delegate.bindView(this.hostActivity, this.fragmentProtocol);
                loadUrl();
            } else {
                showErrorView(this.rootView);
            }
            this.inflated = true;
        }
    }

    private void reportAnalytics() {
        IWebViewFragmentProtocol iWebViewFragmentProtocol = this.fragmentProtocol;
        if (iWebViewFragmentProtocol == null) {
            AgWebViewSingleton.INSTANCE.e("WebViewFragment", "fragmentProtocol is null");
        } else if (TextUtils.isEmpty(iWebViewFragmentProtocol.getPageName())) {
            AgWebViewSingleton.INSTANCE.i("WebViewFragment", "pageName is null");
        } else {
            AgWebViewSingleton.INSTANCE.d("WebViewFragment", "AnalyticKey: 360201, getAnalyticInfo: " + getAnalyticInfo().toString());
            // A zero start time means timing never started, so only the debug log is written.
            if (this.pageStartTime > 0) {
                AnalyticsApi.onEvent("360201", getAnalyticInfo());
            }
        }
    }

    private void showErrorView(ViewGroup viewGroup) {
        WebView webView2 = this.webView;
        // Does nothing without a web view; otherwise it hides it, shows the error layout with the
        // fixed error text and hides the error button.
        if (webView2 != null) {
            webView2.setVisibility(View.GONE);
            View errorView = viewGroup.findViewById(WebViewIds.errorLayout);
            com.huawei.appgallery.aguikit.widget.ScreenUiHelper.addStartEndPadding(errorView);
            TextView textView = (TextView) errorView.findViewById(WebViewIds.errorText);
            RenderButton renderButton = (RenderButton) errorView.findViewById(WebViewIds.errorButton);
            textView.setText(WebViewStrings.webviewErrorText);
            renderButton.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once the web view is inflated; by default it takes focus from keys and touch.
     */
    protected void initWebViewFocus() {
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
    }

    protected String getFragmentTag() {
        return "fragment_webview";
    }

    private LinkedHashMap<String, String> getAnalyticInfo() {
        LinkedHashMap<String, String> analyticInfo = new LinkedHashMap<>();
        // Needs a non-null fragmentProtocol, which reportAnalytics checks first.
        analyticInfo.put("pagename", this.fragmentProtocol.getPageName());
        analyticInfo.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(getActivity())));
        if (!TextUtils.isEmpty(this.url)) {
            analyticInfo.put("pageid", this.url);
        }
        // Milliseconds since pageStartTime, for example start 2000 and now 7000 gives "5000".
        analyticInfo.put("time", String.valueOf(System.currentTimeMillis() - this.pageStartTime));
        return analyticInfo;
    }

    protected void loadUrl() {
        // Called from initWebView; reads the URL from the protocol, not from the url field.
        this.delegate.loadUrl(this.fragmentProtocol.getUrl());
    }

    @Override
    public void onColumnReselected() {
        WebView webView2 = this.webView;
        if (webView2 != null) {
            // The scroll is posted to the view's queue and the field is read again when it runs.
            webView2.post(new Runnable() {
                @Override
                public void run() {
                    WebView webView2 = WebViewFragment.this.webView;
                    if (webView2 != null) {
                        webView2.scrollTo(0, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.hostActivity = getActivity();
        IWebViewFragmentProtocol iWebViewFragmentProtocol = (IWebViewFragmentProtocol) this.protocolHolder.getProtocol();
        this.fragmentProtocol = iWebViewFragmentProtocol;
        // Each early return here leaves delegateReady false, so initWebView later shows the error
        // view instead of loading.
        if (iWebViewFragmentProtocol == null) {
            AgWebViewSingleton.INSTANCE.e("WebViewFragment", "fragmentProtocol is null");
            return;
        }
        String url2 = iWebViewFragmentProtocol.getUrl();
        this.url = url2;
        if (StringUtils.isEmpty(url2)) {
            AgWebViewSingleton.INSTANCE.e("WebViewFragment", "url is null");
            return;
        }
        // getFragmentTag picks the provider, so AppDetailWebViewFragment gets a different delegate
        // than this class.
        WebViewDelegate create = WebViewProviderFactory.INSTANCE.createWebViewProvider(getFragmentTag());
        this.delegate = create;
        if (create == null) {
            AgWebViewSingleton.INSTANCE.e("WebViewFragment", "webviewDelegate is null");
        } else if (!create.setParams(getActivity(), this.fragmentProtocol)) {
        } else {
            this.delegateReady = true;
        }
    }

    /**
     * rootView is kept and inflated only while null. The stub is inflated here only if the page is
     * already selected; otherwise onColumnSelected does it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView == null) {
            this.rootView = (ViewGroup) layoutInflater.inflate(WebViewLayouts.webviewFragment, viewGroup, false);
            this.stubView = (ViewStub) this.rootView.findViewById(WebViewIds.webviewStub);
        }
        if (this.isVisible) {
            initWebView();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing rootView and inflated makes a later onCreateView build and inflate a fresh
        // layout.
        this.rootView = null;
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            webViewDelegate.onDestroy();
        }
        this.inflated = false;
        super.onDestroy();
    }

    @Override
    public void onColumnUnselected() {
        // A fragment paused while selected has already reported and cleared isResumed, so it does
        // not report twice.
        if (this.isResumed) {
            reportAnalytics();
        }
        this.isVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            webViewDelegate.onPause();
        }
        if (this.isVisible) {
            reportAnalytics();
            this.isResumed = false;
        }
    }

    /**
     * Timing starts here only when already resumed; otherwise onResume sets the start time.
     */
    @Override
    public void onColumnSelected(int i) {
        this.isVisible = true;
        // Before onCreateView the stub is null and initWebView does nothing; onCreateView then
        // inflates because isVisible is now true.
        initWebView();
        if (this.isResumed) {
            this.pageStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        // The root view takes focus so its key listener receives Back: a shown custom view is
        // hidden and the key consumed, otherwise the key passes on.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    WebViewDelegate webViewDelegate;
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && (webViewDelegate = WebViewFragment.this.delegate) != null) {
                        return webViewDelegate.hideCustomView();
                    }
                    return false;
                }
            });
        }
        WebViewDelegate webViewDelegate = this.delegate;
        if (webViewDelegate != null) {
            webViewDelegate.onResume();
        }
        // Timing restarts only while the column is selected.
        if (this.isVisible) {
            this.pageStartTime = System.currentTimeMillis();
        }
    }
}
