/*
 * Registers the Account and AnonymizationConfig modules in the shared component repository, then
 * looks up the service by its module name. It registers a home country of "DE" with
 * InterfaceBusManager and sets a MiniGameGrsProcessor as DelegateHolder2's delegate. It then
 * checks that showAnonymizationWarning reports only NO_NEED_TO_SHOW to its listener.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigService;
import com.huawei.gamebox.anonymizationconfig.api.WarningResultListener;
import com.huawei.gamebox.service.grs.MiniGameGrsProcessor;
import com.huawei.hmf.md.bootstrap.AccountModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AnonymizationConfigModuleBootstrap;
import com.huawei.hmf.repository.ComponentRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's anonymization check: the "AnonymizationConfig" module registered as ModuleRegistryImpl does
 * (with "Account", whose login results its provider subscribes to).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnonymizationConfigTest {
    /**
     * The home-country registration and the delegate are held through static calls, so both are
     * cleared after each test to keep them out of the next one.
     */
    @After
    public void unregister() {
        InterfaceBusManager.unregisterMethodImpl(HomeCountryApi.class);
        DelegateHolder2.setDelegate(null);
    }

    @Test
    public void warningIsNotNeededWhereTheHomeCountrySiteHasAnonymizationClosed() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        AccountModuleBootstrap.register(ComponentRepository.getRepository());
        AnonymizationConfigModuleBootstrap.register(ComponentRepository.getRepository());
        AnonymizationConfigService service = ComponentRepository.getRepository()
                .lookup("AnonymizationConfig").create(AnonymizationConfigService.class);
        // The repository must hand back this app's AnonymizationConfigImpl, so the result depends
        // on that implementation.
        assertTrue(service instanceof AnonymizationConfigImpl);

        // A home country on the Europe site: anonymization is open only on the China site.
        InterfaceBusManager.registerMethod(HomeCountryApi.class, new DefaultHomeCountry() {
            @Override
            public String getHomeCountry() {
                return "DE";
            }
        });
        DelegateHolder2.setDelegate(new MiniGameGrsProcessor(app));
        List<Integer> results = new ArrayList<>();
        // results::add records each code the listener receives, so the single-element list below
        // also shows the listener is called exactly once.
        service.showAnonymizationWarning(app, results::add);
        assertEquals(List.of(WarningResultListener.NO_NEED_TO_SHOW), results);
    }
}
