package com.huawei.litegames;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.StoreServer;

/**
 * A quick app's payments from its page (src/test/resources/rpk/pay), on the device of QuickAppPackageTest
 * with the store stand-in running from the program's first start, in a JVM of its own as a device's
 * process: the route lookups that the payments' account gateway needs are set up by that start.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAppPayJobTest {
    private final QuickAppPackageTest device = new QuickAppPackageTest();

    @Before
    public void device() {
        device.device();
    }

    /**
     * A purchase passes the account gateway's scope check (the store stand-in's scopes.json) and is
     * refused by billing, unpaid; one without a product id is refused first; nothing is owned.
     */
    @Test
    public void purchasesAreRefusedAndNothingIsOwned() throws Exception {
        StoreServer server = StoreServer.startHere();
        try {
            View root = device.open("pay.rpk").getWindow().getDecorView();
            QuickAppPackageTest.tap(QuickAppPackageTest.find(root, "Buy"));
            assertNotNull(QuickAppPackageTest.find(root, "gem: 60051"));
            assertNotNull(QuickAppPackageTest.find(root, "coin: 60051"));
            assertNotNull(QuickAppPackageTest.find(root, "none: 202"));
            assertNotNull(QuickAppPackageTest.find(root, "owned: 0"));
        } finally {
            server.stop();
        }
    }
}
