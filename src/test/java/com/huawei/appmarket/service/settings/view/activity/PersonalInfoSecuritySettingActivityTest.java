/*
 * Checks that tapping the personal-information-security settings row starts
 * PersonalInfoSecuritySettingActivity, and that the page's switch reads and writes the
 * anonymization status through the ServerReqKit module. The test registers the module bootstraps
 * the code needs and saves the current ServerReqKit module. It then registers a module whose
 * IServerAgent is SwitchServer, which answers at once from the static keptSwitch. useServerKit
 * handles both the swap and the restore, and it also clears ServerReqKitImpl's cached instance
 * each time. restoreServerKit runs after the test to put the saved module back and to drop the
 * HomeCountryApi binding.
 */
package com.huawei.appmarket.service.settings.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.settings.bean.BaseSettingCardBean;
import com.huawei.appmarket.service.settings.control.SettingCardRegistry;
import com.huawei.appmarket.support.store.agent.ServerReqKitImpl;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusResp;
import com.huawei.gamebox.anonymizationconfig.api.SetAnonymizationStatusReq;
import com.huawei.hmf.md.bootstrap.AccountModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AgreementDataModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AnonymizationConfigModuleBootstrap;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.DefaultHomeCountry;
import com.tortetia.litegames.HomeCountryApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The settings row opens the personal information security page, whose switch shows and sets the
 * anonymization switch that the server keeps (the server here: {@link SwitchServer}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalInfoSecuritySettingActivityTest {
    /**
     * SwitchServer is registered by class, not as an object, so the test and the agent share state
     * only through this static field. The test sets it to 1 before opening the page, and a set
     * request overwrites it.
     */
    private static int keptSwitch;

    /**
     * The ServerReqKit module found before the swap. restoreServerKit registers it again.
     */
    private Module savedServerKit;

    /**
     * Answers the anonymization switch's get and set requests from {@link #keptSwitch}.
     */
    public static class SwitchServer implements IServerAgent {
        /**
         * Answers on the calling thread, so the callback is notified before this method returns. A
         * SetAnonymizationStatusReq stores its switch value and gets an empty BaseResponseBean.
         * Every other request is answered as a status query with the current keptSwitch; for
         * example, after a set with 0, a later get reports 0.
         */
        @Override
        public ServerTask invokeServer(BaseRequestBean request, IServerCallBack callBack) {
            ResponseBean response;
            if (request instanceof SetAnonymizationStatusReq) {
                keptSwitch = ((SetAnonymizationStatusReq) request).getAnonSwitch();
                response = new BaseResponseBean();
            } else {
                GetAnonymizationStatusResp status = new GetAnonymizationStatusResp();
                status.setAnonSwitch(keptSwitch);
                response = status;
            }
            // Both kinds of response are marked OK before they are passed back.
            response.setResponseCode(ResponseBean.OK);
            callBack.notifyResult(request, response);
            // No ServerTask is made, because the answer has already been delivered; callers get
            // null.
            return null;
        }

        @Override
        public boolean callFrontReqSync(int method) {
            // The remaining agent methods throw. Any page path that uses them, rather than
            // invokeServer with a callback, fails the test at once.
            throw new UnsupportedOperationException();
        }

        @Override
        public void clearCache() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ResponseBean invokeServer(BaseRequestBean request) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerTask invokeServerForList(BaseRequestBean request, IServerCallBack callBack) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isTaskRunning(AsyncTask task) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Registers, under the name ServerReqKit, a provider whose getModule returns the given module,
     * then empties the cached static instance by reflection. Call order in the test: look up and
     * save the old module first, then swap.
     */
    private static void useServerKit(Module module) throws Exception {
        // The wrapper is subclassed only to override getModule. The wrapped ModuleProvider has no
        // members of its own.
        ComponentRepository.getRepository().register("ServerReqKit", new ModuleProviderWrapper(new ModuleProvider() { }, 1) {
            @Override
            public Module getModule() {
                return module;
            }
        });
        // ServerAgent keeps the agent it first found; the next call looks it up again.
        Field instance = ServerReqKitImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field takes null as its target object, and the value null empties the cache.
        instance.set(null, null);
    }

    /**
     * Runs even when the test fails, so the HomeCountryApi binding and the swapped server module
     * do not carry over into other tests in the same run.
     */
    @After
    public void restoreServerKit() throws Exception {
        InterfaceBusManager.unregisterMethodImpl(HomeCountryApi.class);
        useServerKit(savedServerKit);
    }

    @Test
    public void settingsRowOpensThePageAndItsSwitchSetsTheKeptStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        // Registered before any activity or card is built, since both are created after this
        // point.
        AccountModuleBootstrap.register(ComponentRepository.getRepository());
        AnonymizationConfigModuleBootstrap.register(ComponentRepository.getRepository());
        AgreementDataModuleBootstrap.register(ComponentRepository.getRepository());
        InterfaceBusManager.registerMethod(HomeCountryApi.class, new DefaultHomeCountry());
        // Looked up before the swap so that the @After method can register it back.
        savedServerKit = ComponentRepository.getRepository().lookup("ServerReqKit");
        // The new module exposes IServerAgent through SwitchServer under the same ServerReqKit
        // name.
        useServerKit(new Module("ServerReqKit",
                ApiSet.builder().add(IServerAgent.class.getName(), SwitchServer.class, true).build()));

        // A plain Activity serves as the host: it gives the card a context, and its shadow records
        // the intent the click starts.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Called before the name lookup so that the settings card types are registered when that
        // lookup runs.
        SettingCardRegistry.initialize();
        BaseNode node = (BaseNode) CardFactory.createNode(settings,
                CardFactory.getCardTypeByName("settingspersonalinfosecuritycard"));
        LinearLayout list = new LinearLayout(settings);
        // The test relies on child 0 of list being the clickable row and item 0 of node being its
        // card.
        node.createChildNode(list, list);
        // The card gets a bean before the click; no bean fields are set.
        node.getItem(0).setCardBean(new BaseSettingCardBean());
        list.getChildAt(0).performClick();
        // Robolectric records started intents instead of launching them. This returns the intent
        // the click produced, and its component names the page class.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalInfoSecuritySettingActivity.class.getName(), opened.getComponent().getClassName());

        // Set before the page is created, so its first status query sees 1 and the switch starts
        // checked.
        keptSwitch = 1;
        // Only create() is run. The status answer arrives synchronously during it, so the switch
        // state can be read right away.
        Activity page = Robolectric.buildActivity(PersonalInfoSecuritySettingActivity.class, opened).create().get();
        // The page's root is the first child of android.R.id.content, and the switch is that
        // root's first child. Changing the layout order breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Switch anonymization = (Switch) root.getChildAt(0);
        assertTrue(anonymization.isChecked());
        // The click turns the switch off and sends a set request with 0, which SwitchServer stores
        // in keptSwitch.
        anonymization.performClick();
        assertEquals(0, keptSwitch);
        // The switch stays off once the server answers OK.
        assertFalse(anonymization.isChecked());
    }
}
