/*
 * Checks that once the settings cards are registered, the card factory resolves the personal
 * page's gray band name to its node and bean classes, and that the node adds exactly one child
 * view to a layout. initialize runs before any factory lookup.
 */
package com.huawei.appmarket.service.settings.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appmarket.service.settings.bean.BlankGrayCardBean;
import com.huawei.appmarket.service.settings.node.BlankGrayNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The gray band that the personal page's layout names ("blankgraygroudcard") is made by the card
 * factory once the settings cards are registered, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingCardRegistryTest {
    @Test
    public void grayBandOfThePersonalPageIsMadeByTheCardFactory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingCardRegistry.initialize();

        // The name is first turned into a card type, and createNode builds the node from that
        // type.
        AbsNode node = CardFactory.createNode(app, CardFactory.getCardTypeByName("blankgraygroudcard"));
        assertTrue(node instanceof BlankGrayNode);
        assertEquals(BlankGrayCardBean.class, CardFactory.getCardBeanClass("blankgraygroudcard"));
        LinearLayout page = new LinearLayout(app);
        // The same layout is passed as both arguments; success returns true and must leave one
        // child view in it.
        assertTrue(node.createChildNode(page, page));
        assertEquals(1, page.getChildCount());
    }
}
