/*
 * Asserts that HorizontalItemCard.getLayoutType returns the tablet layout type when the device
 * profile marks the device as a pad.
 */
package com.huawei.appgallery.horizontalcard.api.card;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DeviceProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalItemCardTest {
    /** On a tablet the card asks for its tablet layout, not its phone layout. */
    @Test
    public void aTabletGetsTheTabletLayout() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        // The two overrides return distinct values, 1 and 2, so the result shows which one
        // getLayoutType used.
        HorizontalItemCard card = new HorizontalItemCard(app) {
            @Override
            public int getPhoneLayoutType() {
                return 1;
            }

            @Override
            public int getPadLayoutType() {
                return 2;
            }
        };
        // The pad flag lives on a shared singleton, so finally resets it even when the assertion
        // fails, keeping later tests on the phone path.
        DeviceProfile.getInstance().setPadFlag(1);
        try {
            assertEquals(2, card.getLayoutType());
        } finally {
            DeviceProfile.getInstance().setPadFlag(0);
        }
    }
}
