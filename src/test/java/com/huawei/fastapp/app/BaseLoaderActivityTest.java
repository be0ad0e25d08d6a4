/*
 * Initialises QuickAppManager with a CardViewFactory that records which error views it is asked
 * for, opens PageLoaderActivity for a package, and calls showLoading to bring up the error page.
 * The primary, secondary and tertiary builders record nothing, and every builder returns null.
 */
package com.huawei.fastapp.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.QuickAppConfig;
import com.tortetia.litegames.BaseBuilder;
import com.tortetia.litegames.CardViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseLoaderActivityTest {
    /** A load error with the host's card view factory shows the factory's error page. */
    @Test
    public void loadErrorShowsTheHostsErrorPage() {
        // One entry is recorded per error-view call, so the list size counts calls whether the
        // phone or the pad error page is chosen.
        List<String> made = new ArrayList<>();
        CardViewFactory factory = new CardViewFactory() {
            @Override
            public BaseBuilder createPrimaryView(Context context, ViewGroup container) {
                return null;
            }

            @Override
            public BaseBuilder createSecondaryView(Context context, ViewGroup container) {
                return null;
            }

            @Override
            public BaseBuilder createTertiaryView(Context context, ViewGroup container) {
                return null;
            }

            @Override
            public BaseBuilder createErrorView(Context context, ViewGroup container) {
                made.add("error");
                return null;
            }

            @Override
            public BaseBuilder createPadErrorView(Context context, ViewGroup container) {
                made.add("padError");
                return null;
            }
        };
        // Runs before the activity is built, so the factory is already installed when the page is
        // set up.
        QuickAppManager.getInstance().initialize(RuntimeEnvironment.getApplication(),
            new QuickAppConfig.Builder2().setCardViewFactory(factory).build(), null);
        // rpk_load_package names the package the page loads.
        Intent intent = new Intent().putExtra("rpk_load_package", "com.example.game");
        PageLoaderActivity activity = Robolectric.buildActivity(PageLoaderActivity.class, intent).setup().get();
        // Exactly one error view must be made: not zero, and not one of each kind.
        activity.showLoading(true, 1);
        assertEquals(1, made.size());
    }
}
