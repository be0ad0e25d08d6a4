/*
 * Opens WebViewActivity with a URL and the title-bar flag after installing a title bar factory
 * that adds a TextView. It then checks that the page stays open and that the TextView is the first
 * child of the title bar container. The factory is held globally by TitleBarProvider, so tearDown
 * clears it after the test.
 */
package com.huawei.fastapp.api.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.fastapp.TitleBarProvider;
import com.tortetia.litegames.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick app web page, on the program's own Application, which sets up the quick-app engine. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @After
    public void tearDown() {
        TitleBarProvider.getInstance().setTitleBarFactory(null);
    }

    /** With the host's title bar factory set, a page with a title bar opens under the host's bar. */
    @Test
    public void pageOpensUnderTheHostsTitleBar() {
        // The factory gets the page and the container and fills the container itself; it returns
        // nothing.
        TitleBarProvider.getInstance().setTitleBarFactory((Activity activity, ViewGroup container) -> {
            TextView bar = new TextView(activity);
            bar.setText("Host bar");
            container.addView(bar);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        // The extras the page reads for its URL and for whether it has a title bar.
        bundle.putString("intent_bundle_url", "https://pages.example.com/help");
        bundle.putBoolean("intent_bundle_is_had_title_bar", true);
        intent.putExtras(bundle);

        // setup() runs the activity through create, start and resume, so by the checks below the
        // factory has already filled the container.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // isFinishing being false means the page did not close itself during setup.
        assertFalse(page.isFinishing());
        ViewGroup container = page.findViewById(R.id.ability_title_bar_container);
        assertEquals("Host bar", ((TextView) container.getChildAt(0)).getText().toString());
    }
}
