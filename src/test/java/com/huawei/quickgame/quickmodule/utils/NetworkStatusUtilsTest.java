/*
 * Checks that isActiveNetworkAvailable looks at the active network's capabilities and returns true
 * only once both INTERNET and VALIDATED are present. A null context returns false.
 */
package com.huawei.quickgame.quickmodule.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStatusUtilsTest {
    @Test
    public void networkIsAvailableOnlyWhenValidatedForInternet() {
        Application context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // The capabilities start empty, so each capability added is the only thing that changes
        // the result.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities object is registered once for the active network; the VALIDATED
        // capability added later to the same object is seen without registering again.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        assertFalse(NetworkStatusUtils.isActiveNetworkAvailable(context));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        assertTrue(NetworkStatusUtils.isActiveNetworkAvailable(context));
        // A null context gives false rather than an exception.
        assertFalse(NetworkStatusUtils.isActiveNetworkAvailable(null));
    }
}
