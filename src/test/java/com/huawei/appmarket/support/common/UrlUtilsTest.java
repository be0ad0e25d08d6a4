/*
 * Checks UrlUtils on plain string inputs: appending a channelNo parameter, taking the file name
 * and extension from a URL, and moving a URL's path onto another host.
 */
package com.huawei.appmarket.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {
    @Test
    public void channelNoIsAppendedOnlyWhenBothPartsAreSet() {
        // channelNo is joined with & because the URL already has a query. An empty channel, or an
        // empty URL, returns the URL unchanged.
        assertEquals("https://h/d?x=1&channelNo=c7", UrlUtils.composeChannelUrl("https://h/d?x=1", "c7"));
        assertEquals("https://h/d?x=1", UrlUtils.composeChannelUrl("https://h/d?x=1", ""));
        assertEquals("", UrlUtils.composeChannelUrl("", "c7"));
    }

    @Test
    public void fileNameAndExtensionIgnoreQueryAndHash() {
        assertEquals("c.apk", UrlUtils.getFileName("https://h/b/c.apk?x=1"));
        // A name with no slash gives an empty string, while null gives null, so callers must tell
        // these two cases apart.
        assertEquals("", UrlUtils.getFileName("c.apk"));
        assertNull(UrlUtils.getFileName(null));
        // The query and fragment are cut off first, so the dot inside v=2.1 is not taken. The
        // extension keeps its leading dot.
        assertEquals(".apk", UrlUtils.getExtension("dir/app.apk?v=2.1#top"));
        // A path with no dot in its last part gives null, not an empty string.
        assertNull(UrlUtils.getExtension("dir/app"));
    }

    @Test
    public void hostIsSwappedKeepingOnlyThePath() {
        // Scheme, host and port come from the second URL and the path from the first. The first
        // URL's query and the second URL's path are both dropped.
        assertEquals("http://backup.example:8080/path/f.apk",
                UrlUtils.convert2IPHost("https://cdn.example/path/f.apk?sign=1", "http://backup.example:8080/other"));
        // Input that does not parse as a URL comes back unchanged.
        assertEquals("not a url", UrlUtils.convert2IPHost("not a url", "http://backup.example/"));
    }
}
