/*
 * Handles clicks on policy links in text spans. Each handler is built through its Builder with a
 * Context, an operation code and an optional package name. A click is first debounced, and then
 * the operation code picks the target. Codes 1 and 2 open a policy page unless the service zone
 * type is 3, in which case they build a sign-info UI request that is launched at the end. Code 3
 * opens a bundled open-source notice in the web-view module when a network is active, and code 4
 * always opens the package's policy page. Other codes are logged and ignored.
 */
package com.huawei.appmarket.service.settings.control;

import android.content.Context;

import com.huawei.appgallery.agreement.api.ui.ISignInfoActivityProtocol;
import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.hmf.services.ui.UiLauncher;
import com.huawei.hmf.services.ui.UiRequest;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.NetworkUtil;
import com.tortetia.litegames.PolicyUrlProvider;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ServiceZone;
import com.tortetia.litegames.SignInfoRequestFactory;
import com.tortetia.litegames.ToastUtil;
import com.tortetia.litegames.WebPageOpener;

public class PolicyClickHandler implements ClickSpan.OnSpanClickListener {
    private Context context;
    private int operation;
    private String packageName;
    /**
     * Time of the previous click in milliseconds. It starts at 0, so the first click is never
     * treated as a double click.
     */
    private long lastClickTime = 0L;

    private PolicyClickHandler(Builder builder) {
        context = builder.context;
        operation = builder.operation;
        packageName = builder.extra;
    }

    /**
     * Returns true when this click comes less than 1000 ms after the previous one. For example,
     * clicks at 5000 and 5600 are 600 apart, so the second is dropped. The timestamp is updated
     * even for a dropped click, so taps each under a second apart keep being ignored.
     */
    private boolean isDoubleClick() {
        boolean result = false;
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            result = true;
        }
        lastClickTime = clickTime;
        return result;
    }

    /**
     * 隐私声明监听事件
     */
    @Override
    public void onClick() {
        if (isDoubleClick()) {
            return;
        }
        UiRequest request;
        switch (operation) {
            case 1:
                // Outside zone type 3 the default policy page opens directly, and the method
                // returns without building a UI request.
                if (ServiceZone.getZoneType() != 3) {
                    WebPageOpener.open(context, PolicyUrlProvider.getDefaultPolicyUrl());
                    return;
                }
                request = SignInfoRequestFactory.createSignInfoRequest();
                ISignInfoActivityProtocol protocol =
                        (ISignInfoActivityProtocol) request.createProtocol();
                // Code 1 asks for the non-overseas statement with no package name. Code 2 below
                // sets the overseas flag and the package name.
                protocol.setPrivacyOversea(false);
                break;
            case 2:
                if (ServiceZone.getZoneType() != 3) {
                    WebPageOpener.open(context, PolicyUrlProvider.getPolicyUrl(packageName));
                    return;
                } else {
                    request = SignInfoRequestFactory.createSignInfoRequest();
                    ISignInfoActivityProtocol overseaProtocol =
                            (ISignInfoActivityProtocol) request.createProtocol();
                    overseaProtocol.setPrivacyOversea(true);
                    overseaProtocol.setPackageName(packageName);
                }
                break;
            case 3:
                // The notice is a local asset file, but an active network is still required here.
                // With no network, only a toast is shown.
                if (NetworkUtil.hasActiveNetwork(context)) {
                    IWebViewLauncher webViewLauncher = ModuleRegistry.getInstance().lookup(
                            "AGWebView").create(IWebViewLauncher.class);
                    webViewLauncher.startWebViewActivity(context,
                            "user_privacy_webview",
                            "file:///android_asset/about/OpenSourceSoftwareNotice.html", false);
                } else {
                    //没有网络
                    ToastUtil.makeText(context, R.string.no_available_network_prompt_toast,
                            0).show();
                }

                return;
            case 4:
                WebPageOpener.open(context, PolicyUrlProvider.getPolicyUrl(packageName));
                return;
            default:
                AppLog.warn("PolicyClickImp", "onClick not match, oper default");
                return;
        }
        // Reached only from codes 1 and 2 in zone type 3, the only paths that leave the switch
        // with request assigned.
        UiLauncher.getInstance().launch(context, request);
    }

    public static class Builder {
        private Context context;

        private int operation;

        private String extra;

        /**
         * The handler takes its context and operation from this constructor and its package name
         * from withExtra.
         */
        public Builder(Context context, int operation) {
            this.context = context;
            this.operation = operation;
        }

        public Builder withSource(int source) {
            return this;
        }

        public Builder withOperation(int operation) {
            return this;
        }

        /**
         * The extra becomes the handler's packageName, used by codes 2 and 4. It stays null if
         * this is never called.
         */
        public Builder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public PolicyClickHandler build() {
            return new PolicyClickHandler(this);

        }
    }
}
