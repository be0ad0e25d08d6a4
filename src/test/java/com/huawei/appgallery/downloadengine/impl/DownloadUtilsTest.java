/*
 * Rewrites a signed download URL's host in both ways the download code supports, to a backup host
 * and to a direct IP, and requires the path and the encoded query to come through byte for byte.
 */
package com.huawei.appgallery.downloadengine.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadUtilsTest {
    /**
     * The query holds percent escapes, so a rewrite that decoded and re-encoded it would alter the
     * signature value and fail both comparisons.
     */
    private static final String SIGNED = "https://cdn.example.com/a/game.apk?ts=1&sign=ab%2Bcd%3D";

    @Test
    public void aBackupHostKeepsTheSignedQueryAsSent() {
        assertEquals("https://cdn2.example.com/a/game.apk?ts=1&sign=ab%2Bcd%3D",
                DownloadUtils.replaceUrlHost(SIGNED, "cdn2.example.com"));
    }

    @Test
    public void aDirectIpUrlKeepsTheSignedQueryAsSent() {
        // The IP replaces the host, and the https port 443 is written out.
        assertEquals("https://10.0.0.1:443/a/game.apk?ts=1&sign=ab%2Bcd%3D",
                SplitTaskDownloader.getDirectIpModeUrl(SIGNED, "10.0.0.1"));
    }
}
