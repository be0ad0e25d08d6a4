/*
 * Checks that PrefetchCache clears a URL's finished state when setStart is called for it again, so
 * a restarted download counts as unfinished.
 */
package com.huawei.hbs2.framework.prefetch;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefetchCacheTest {
    @Test
    public void secondStartOfFinishedUrlIsNotFinished() {
        PrefetchCache cache = new PrefetchCache();
        String url = "https://example.com/data.json";
        cache.setStart(url);
        cache.setDownloadFinished(url);
        // This restart comes after setDownloadFinished, and isDownloadFinished must then report
        // false.
        cache.setStart(url);
        assertFalse(cache.isDownloadFinished(url));
    }
}
