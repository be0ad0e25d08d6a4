/*
 * Registers the AGWebView module's pieces (default URL, delegate, card protocol, the
 * "user_privacy_webview" handler), puts a launcher behind WebViewService in the interface bus, and
 * supplies the factory used for "html" fragments. Every static method and both inner classes look
 * the module up again through ComponentRepository instead of keeping a reference. registerServices
 * must run before fragments are requested for "html" or the launcher is used. clearWebView resets
 * the same registry, and warmUpWebView calls onDismiss on the module's WebViewListener.
 */
package com.huawei.appmarket.service.webview;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.agwebview.api.WebViewListener;
import com.huawei.appgallery.agwebview.api.WebViewRegistry;
import com.huawei.appgallery.agwebview.api.ui.IWebViewFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.ExternalFragmentFactory;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.js.JsObjectFactory;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ProtocolWebViewDelegate;
import com.tortetia.litegames.TabNodeParams;

/**
 * 初始化agwebview模块
 *
 */
public class WebViewInitializer {
    /**
     * 模块注册服务
     */
    public static void registerServices() {
        ComponentRepository repository = ComponentRepository.getRepository();
        WebViewRegistry webViewRegistry =
            repository.lookup("AGWebView").create(WebViewRegistry.class);
        webViewRegistry.setDefaultUrl("1");
        webViewRegistry.registerDelegate(WiseDistWebViewImpl.class);
        webViewRegistry.registerCardProtocol(JsObjectFactory.class);
        // WebViewNavigator looks the launcher up in InterfaceBusManager, so its calls depend on this
        // registration having run.
        InterfaceBusManager.registerMethod(WebViewService.class, new WebViewLauncherImpl());
        // Registers the factory class, not an instance, under the "html" key, so tab nodes of that
        // kind get their fragment from WebViewFragmentFactory.create3.
        ExternalFragmentFactory.registerFragment("html", WebViewFragmentFactory.class);
        webViewRegistry.registerHandler("user_privacy_webview", ProtocolWebViewDelegate.class);
    }

    public static void clearWebView() {
        ComponentRepository repository = ComponentRepository.getRepository();
        WebViewRegistry webViewRegistry =
            repository.lookup("AGWebView").create(WebViewRegistry.class);
        webViewRegistry.reset();
    }

    public static void warmUpWebView() {
        ComponentRepository repository = ComponentRepository.getRepository();
        WebViewListener webViewListener = repository.lookup("AGWebView")
            .create(WebViewListener.class);
        webViewListener.onDismiss();
    }

    /**
     * Each overload gets an IWebViewLauncher from the module on every call and passes its
     * arguments through unchanged; the two differ only in whether a title is forwarded.
     */
    private static class WebViewLauncherImpl implements WebViewService {

        @Override
        public void startWebViewActivity(Context context, String url) {
            IWebViewLauncher launcher = ComponentRepository.getRepository().lookup(
                    "AGWebView").create(IWebViewLauncher.class);
            launcher.startWebViewActivity(context, url);
        }

        @Override
        public void startWebViewActivity(Context context, String url, String title) {
            IWebViewLauncher launcher = ComponentRepository.getRepository().lookup(
                    "AGWebView").create(IWebViewLauncher.class);
            launcher.startWebViewActivity(context, url, title);
        }
    }

    /**
     * Builds the AGWebView "webview_fragment" UI module and sets its URL from the part of the tab
     * URI after the first "|".
     */
    public static class WebViewFragmentFactory implements ExternalFragmentFactory.FragmentCreator {

        @Override
        public Fragment create3(TabNodeParams params) {
            String uriString = params.getUri();
            ComponentRepository repository = ComponentRepository.getRepository();
            UIModule module = repository.lookup("AGWebView").createUIModule("webview_fragment");
            IWebViewFragmentProtocol protocol = (IWebViewFragmentProtocol) module.createProtocol();
            if (uriString != null) {
                // indexOf gives -1 when there is no "|", so the start index pos + 1 is 0 and the
                // whole string is kept; for "html|page", pos is 4 and the tail starts at index 5.
                int pos = uriString.indexOf("|");
                uriString = SafeString.substring(uriString, pos + 1);
                // An empty tail, as when "|" is the last character or the URI is "", leaves the
                // protocol's URL unset.
                if (!TextUtils.isEmpty(uriString)) {
                    protocol.setUrl(uriString);
                }
            }

            // The application context is used, so creating the fragment does not depend on any
            // activity.
            Context context = ApplicationWrapper.getInstance().getContext();
            // The launcher's result is wrapped by FragmentSupportModuleDelegate to get the
            // androidx Fragment that create3 must return.
            return FragmentSupportModuleDelegate.from(Launcher.getLauncher().createFragment(context, module)).getFragment();
        }
    }
}
