/*
 * Creates a page's fragment through MultiTabsPagerAdapter in secondary mode, using the
 * registrations for the page's tab style. A fragment class is registered under a protocol name,
 * and style 2 is mapped to that name through SecondaryTabRegister. A single page with style 2 is
 * then turned into a fragment and checked by type.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.SecondaryTabRegister;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.vertival.VerticalMultiTabsFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.PageParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiTabsPagerAdapterTest {
    /** A secondary page whose tab style has a registered fragment gets that fragment. */
    @Test
    public void aSecondaryPageGetsTheFragmentRegisteredForItsStyle() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        // Both registrations are static and must happen before createFragment, which resolves the
        // class from the page's style.
        ProtocolRegistry.registerFragment("vertical.multi.tabs.fragment", VerticalMultiTabsFragment.class);
        SecondaryTabRegister.registerTab(2, "vertical.multi.tabs.fragment", "vertical.multi.tabs.fragment.v2");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageParams page = new PageParams();
        page.setIndex(0);
        page.setStyle(2);
        // Only style 2 ties this page to the registrations above.
        page.setTabId("gss|tab_vertical");
        List<PageParams> pages = new ArrayList<>();
        pages.add(page);
        MultiTabsPagerAdapter adapter =
                new MultiTabsPagerAdapter(pages, activity.getSupportFragmentManager(), activity.getLifecycle());
        // Set before createFragment so the secondary tab registrations are the ones consulted.
        adapter.setSecondary(true);
        Fragment fragment = adapter.createFragment(0);
        // The fragment's string form is the failure message, so a wrong type shows what was
        // created instead.
        assertTrue(String.valueOf(fragment), fragment instanceof VerticalMultiTabsFragment);
    }
}
