/*
 * Process-wide setup for the flexible card layout: getInstance returns one lazily created manager,
 * and init runs its steps once to allow card server network access, set the FlexLayout log tag and
 * adapter, set up card definitions and registries, look up the AtomCard module, register the card
 * action handler, start the exposure service and install a page-lifecycle mapper. The initialized
 * flag makes later init calls return at once.
 */
package com.tortetia.litegames;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.gamebox.service.configs.flexcard.FlexCardDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventSourceManager;
import com.huawei.jmessage.sources.LifecycleSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle.CardLifecycleProvider;
import com.huawei.quickcard.cardmanager.CardServerConfig;

public class FlexLayoutManager {
    /**
     * Created on the first getInstance call; the synchronized getter keeps it to a single
     * instance.
     */
    private static volatile FlexLayoutManager instance;
    /**
     * Resolved when the manager is constructed, so the application context must already be
     * available before the first getInstance call.
     */
    private ServiceRegistry flexLayout = ServiceRegistry.getInstance(ApplicationWrapper.getInstance().getContext());
    private boolean initialized = false;
    /**
     * The one handler object that registerCardRegistry passes to the ActionDispatcher service.
     */
    private FlexLayoutListener cardRegistry = new FlexLayoutListener();

    private FlexLayoutManager() {
    }

    public static synchronized FlexLayoutManager getInstance() {
        if (instance == null) {
            instance = new FlexLayoutManager();
        }
        return instance;
    }

    private void initFlexLayout() {

        Logger4.setTag("FlexLayout");
        Logger4.setLogAdapter(new LogAdapterBridge());


    }


    private void initCardServices() {
        registerCardRegistry();
        com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.service.exposure.ExposureService.initExposureService(ApplicationWrapper.getInstance().getContext());
    }

    public void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the remaining steps run, so if any later step throws, another
        // init call returns early and does not retry them.
        CardServerConfig.setNetworkAccess(true);
        initialized = true;
        initFlexLayout();
        FlexCardDefine.init(ApplicationWrapper.getInstance().getContext());
        CardRegistry3.registerAll(ApplicationWrapper.getInstance().getContext());
        // The AtomCard module registers its image card when it is first looked up.
        ComponentRepository.getRepository().lookup("AtomCard");
        initCardServices();
        registerLifecycleSource();

    }

    private void registerLifecycleSource() {
        final ComponentRepository repository = ComponentRepository.getRepository();
        // Finds the PageLifecycle event source through the EventSourceManager created by the
        // jmessage module and casts it to LifecycleSource.
        LifecycleSource source = (LifecycleSource) repository.lookup("jmessage").create(EventSourceManager.class)
                .findEventSource("PageLifecycle");

        // wraps card lifecycle providers so page lifecycle events reach the cards
        source.setLifecycleMapper(new LifecycleSource.LifecycleMapper() {
            @Override
            public LifecycleOwner map(View source, LifecycleOwner origin) {
                // Card lifecycle providers are wrapped so page events reach the card; any other
                // owner passes through unchanged.
                if (origin instanceof CardLifecycleProvider) {
                    return new CardLifecycleWrapper((CardLifecycleProvider) (origin));
                }
                return origin;
            }
        });
    }

    /**
     * Called from initCardServices during init, and public so it can also be called directly.
     */
    public void registerCardRegistry() {
        flexLayout.getService(ActionDispatcher.class).registerHandler(cardRegistry);
    }
}
