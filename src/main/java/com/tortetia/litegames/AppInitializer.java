/*
 * Builds the app's global state in one pass of init5. It registers server APIs, lazy UI
 * components, user-center, web view and title services, card callbacks, tab fragments and
 * interface-bus bindings. It also initializes the horizontal card module and the server request
 * filter. A shared instance comes from getInstance, and the steps in init5 run in a fixed order on
 * the calling thread. Analytics setup depends on protocol agreement at the moment init5 runs, so
 * when the user has not agreed it is skipped, not put off for later.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.litegames.impl.ProviderPlaceholder;
import com.huawei.litegames.impl.SortitionPlaceholder;

/**
 * Application initializer.
 *
 */
public class AppInitializer {

    private static AppInitializer instance;

    /**
     * Synchronized so that concurrent first calls all see a single lazily created instance.
     */
    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    
    private void initAnalytics() {
        // Initializes only when agreement is already recorded; nothing in this class tries again
        // later.
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            FlexLayoutManager.getInstance().init();
        }
    }

    private void initHorizontalCard() {
        // Creates the card module's Initializable2 entry and initializes it with the application
        // context.
        ComponentRepository.getRepository().lookup("HorizontalCardV2")
                .create(Initializable2.class)
                .init(ApplicationWrapper.getInstance().getContext());
    }

    

    private void registerCardControllers() {
        com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig.getInstance().setCallbackClass(StoreCardBridge.class);
    }

    

    

    private void registerUiTabs() {
        com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry.setDefaults("applist.fragment", "applist.fragment.v2");
        com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry.register("html", "");
        com.huawei.appgallery.foundation.ui.framework.cardframe.controller.SecondaryTabRegister.registerTab(3, "horizontal.multi.tabs.fragment", "horizontal.multi.tabs.fragment.v2");
        com.huawei.appgallery.foundation.ui.framework.cardframe.controller.SecondaryTabRegister.registerTab(2, "vertical.multi.tabs.fragment", "vertical.multi.tabs.fragment.v2");
    }

    

    private void initServerRequest() {
        Module serverRequest = ComponentRepository.getRepository().lookup("ServerReqKit");
        // A missing module or service is tolerated, and the response filter is then not added,
        // with nothing logged.
        if (serverRequest != null) {
            ServerRequestService serverRequestService = serverRequest.create(ServerRequestService.class);
            if (serverRequestService != null) {
                serverRequestService.addFilter(new ResponseFieldFilter());
            }
        }
    }

    

    /**
     * Initialize Global Status.
     *
     */
    public void init5() {
        ServerApiRegistry.registerApis();
        UiActivityRegistry.registerLazyComponents();
        UserCenterRegistrar.register();
        com.huawei.appmarket.service.webview.WebViewInitializer.registerServices();
        TitleRegistrar.registerAll();
        registerCardControllers();
        initHorizontalCard();
        initServerRequest();
        ServerRequestInterceptor.INSTANCE.register();
        initAnalytics();
        registerUiTabs();
        // Binds interfaces to implementations on the interface bus; the sortition and shape-fill
        // interfaces get placeholder objects.
        InterfaceBusManager.registerMethod(ChildModeConfig.class, new com.huawei.appmarket.service.account.control.ChildAccountProtectImpl());
        InterfaceBusManager.registerMethod(com.huawei.appmarket.service.sortition.SortitionCardListener.class, new SortitionPlaceholder());
        InterfaceBusManager.registerMethod(ShapeFillListener.class, new ProviderPlaceholder());
    }
}
