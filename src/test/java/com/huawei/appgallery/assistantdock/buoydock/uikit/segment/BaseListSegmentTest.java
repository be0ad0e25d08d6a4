/*
 * Drives a BaseListSegment through its lifecycle by hand, with arguments that mark its data as
 * already loaded but supply none. It then checks that the list view still has an adapter. The
 * context comes from a real set-up activity and is given before the lifecycle calls start, and
 * onDestroy ends the lifecycle.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit.segment;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseListSegmentTest {
    /** A segment whose data was preloaded but came back empty still gets a list adapter, so a later reload can show its lines. */
    @Test
    public void anEmptyPreloadedSegmentKeepsAnAdapterForLaterData() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        BaseListSegment segment = new BaseListSegment();
        segment.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        Bundle arguments = new Bundle();
        // Only the data-ready flag is set and no list data goes into the arguments, which makes
        // this the empty preload case.
        arguments.putBoolean(BaseListSegment.BundleKey.IS_DATA_READY, true);
        segment.setArguments(arguments);
        segment.onCreate(null);
        segment.onCreateView();
        assertNotNull(segment.listView.getAdapter());
        segment.onDestroy();
    }
}
