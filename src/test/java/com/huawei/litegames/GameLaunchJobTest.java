package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.agreementimpl.ui.ShowTermsActivity;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.fastapp.distribute.service.DistributeService;
import com.huawei.litegames.service.floatwindow.internalicp.InternalProcessService;
import com.tortetia.litegames.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

import store.StoreServer;

/** A quick game played from its card on the store's Top tab, with the store server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameLaunchJobTest {
    private StoreServer server;

    private Application app;

    @Before
    public void storeAndDevice() throws Exception {
        server = startStoreAndDevice();
        app = RuntimeEnvironment.getApplication();
    }

    /** The store, the agreement accepted, and the device: online, outside China, the app's services bound as the OS binds them. */
    static StoreServer startStoreAndDevice() throws Exception {
        StoreServer server = StoreServer.startHere();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ShadowSystemProperties.override("ro.product.locale.region", "DE");
        for (Class<? extends Service> type : new Class[] {DistributeService.class, InternalProcessService.class}) {
            Intent service = new Intent(app, type);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(type, service).create().get().onBind(service));
        }
        ThirdApiActivity call = Robolectric.buildActivity(ThirdApiActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
        ShadowLooper.idleMainLooper();
        ActivityController<ShowTermsActivity> terms =
            Robolectric.buildActivity(ShowTermsActivity.class, Shadows.shadowOf(call).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        terms.get().findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        // The page closes, as it does on a device, so it no longer counts as showing in the task.
        terms.pause().stop().destroy();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        return server;
    }

    @After
    public void stopStore() {
        server.stop();
    }

    /**
     * Tapping a quick game's card downloads its package from the store and installs it once its hash and signature
     * check out; a package whose hash is not the store's ends in the loader's error page, which names
     * the app from the store's answer and says that it cannot be opened, with its error code.
     */
    @Test
    public void cardTapDownloadsTheCheckedPackageAndAMismatchedHashEndsInTheLoaderError() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(R.id.hiappgame_mainscreen_bottomtab), "Top"));
        StoreBrowseTest.settle();
        File game = new File(app.getDir("resource", Context.MODE_PRIVATE), "fastappEngine/org.sample.tapgame/game.js");
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(android.R.id.content), "Tap Game"));
        for (int i = 0; i < 10 && !game.isFile(); i++) {
            StoreBrowseTest.settle();
        }
        assertTrue(game.isFile());
        assertEquals("org.sample.tapgame", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("rpk_load_package"));

        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(android.R.id.content), "Tap Rush"));
        StoreBrowseTest.settle();
        Activity loading = openLoader(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.error_page).getVisibility());
        assertEquals("This quick app cannot be opened. error code 29",
            ((TextView) loading.findViewById(R.id.error_text)).getText().toString());
        assertEquals("Tap Rush", ((TextView) loading.findViewById(R.id.error_app_name)).getText().toString());
        assertFalse(new File(game.getParentFile().getParentFile(), "org.sample.taprush").exists());
    }

    static Activity openLoader(Intent loader) throws Exception {
        Activity loading = Robolectric.buildActivity(
            Class.forName(loader.getComponent().getClassName()).asSubclass(Activity.class), loader).setup().get();
        StoreBrowseTest.settle();
        return loading;
    }
}
