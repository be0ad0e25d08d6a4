/*
 * Checks two registries that are looked up by name. After GameApiRegistrar.registerModules,
 * GameModuleManager sends a call named by module "game.subscribe" and method to that module, and
 * its answer comes back through a JSCallback. After CardRegistry3.registerAll,
 * FLResolverRegistry.createCard builds the card class registered under each type name. The
 * application wrapper and a QASDKInstance are set up before the module call is made.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.appgallery.search.ui.cardv2.hotsearchrankcard.HotSearchRankCardV2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.litegames.service.store.cardv2.floatingcard.FloatingBlankCard;
import com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard.InlineTitleThreeLineCard;
import com.huawei.litegames.service.store.cardv2.myordergame.MyOrderGameMoreCard;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game API names (GameApiRegistrar) and the flexible card types (CardRegistry3) are handed out by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistryByNameTest {
    @Test
    public void subscribeApiAndStoreCardsAreFoundByTheirNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);

        GameApiRegistrar.registerModules();
        GameModuleManager.getInstance().setQASDKInstance(new QASDKInstance(app));
        List<Object> results = new ArrayList<>();
        // Records answers from both invoke and invokeAndKeepAlive, so the count is right whichever
        // one the module uses.
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object result) {
                results.add(result);
            }

            @Override
            public void invokeAndKeepAlive(Object result) {
                results.add(result);
            }

            @Override
            public String getInstanceId() {
                return "1";
            }

            @Override
            public String getCallbackId() {
                return "1";
            }
        };
        // A template id that is no string is refused by the subscribe module itself.
        GameModuleManager.getInstance().callMethod("game.subscribe", "requestSubscribeMessage",
                "{\"tmplIds\":[\"a\",3]}", callback);
        // Exactly one answer is expected for the refused request.
        assertEquals(1, results.size());
        // The refusal arrives as a Result.Payload whose method is "fail" and whose arguments
        // include the error text.
        Result.Payload payload = (Result.Payload) results.get(0);
        assertEquals("fail", payload.method);
        assertTrue(Arrays.asList(payload.getArguments()).contains("Invalid template id"));

        CardRegistry3.registerAll(app);
        // The cast to Object keeps instanceof legal whatever type createCard declares it returns.
        assertTrue((Object) FLResolverRegistry.createCard("inlinetitlethreelinecard") instanceof InlineTitleThreeLineCard);
        assertTrue((Object) FLResolverRegistry.createCard("myordergamemorecard") instanceof MyOrderGameMoreCard);
        assertTrue((Object) FLResolverRegistry.createCard("floatingblankcard") instanceof FloatingBlankCard);
        // This card is looked up through the type constant its own class declares.
        assertTrue((Object) FLResolverRegistry.createCard(HotSearchRankCardV2.CARD_TYPE) instanceof HotSearchRankCardV2);
    }
}
