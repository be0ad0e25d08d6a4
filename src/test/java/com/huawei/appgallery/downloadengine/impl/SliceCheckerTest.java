/*
 * Exercises the per-slice hash verification a split download applies as bytes arrive. A split task
 * gets a check list of two 4-byte slices with SHA-256 hashes, and a thread task is built around
 * it. Its inner SliceChecker is then fed the whole buffer in one update. Matching data passes
 * silently, and a changed byte fails with error code 122 naming the slice.
 */
package com.huawei.appgallery.downloadengine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.huawei.appgallery.downloadengine.api.DownloadChkInfo;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;

import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SliceCheckerTest {
    private static final byte[] DATA = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Lowercase hex SHA-256 of data[off, off+len), the form the expected slice hashes take in
     * these tests.
     */
    private static String sha256(byte[] data, int off, int len) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(data, off, len);
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Builds a check entry whose slice string is "start-end" with inclusive bounds, so 0-3 covers
     * four bytes; start and end are also set through setters, so the range is in place whatever
     * fromJson reads.
     */
    private static DownloadChkInfo slice(long start, long end, String hash) throws Exception {
        DownloadChkInfo info = new DownloadChkInfo();
        info.fromJson(new JSONObject("{\"slice\":\"" + start + "-" + end + "\",\"hash\":\"" + hash + "\"}"));
        info.setStart(start);
        info.setEnd(end);
        return info;
    }

    /** A fresh download of a split with two 4-byte slices, 0-3 and 4-7, with the given hashes. */
    private static SplitDownloadThreadTask.SliceChecker checker(String hash0, String hash1) throws Exception {
        SplitTask split = new SplitTask();
        split.setSessionTask(new SessionDownloadTask());
        split.setSliceCheckList(Arrays.asList(slice(0, 3, hash0), slice(4, 7, hash1)));
        // Guards the setup: both entries must be kept for the checker to see two slices.
        assertEquals(2, split.getSliceCheckList().size());
        SplitDownloadThreadTask threadTask =
                new SplitDownloadThreadTask(split, new SplitDownloadThreadInfo(), null);
        // SliceChecker is an inner class, so it is created on the thread task that holds the split
        // and its check list.
        return threadTask.new SliceChecker();
    }

    @Test
    public void aFreshDownloadOfRightSlicesPasses() throws Exception {
        // One update spans both slices, so the checker has to cut the buffer at byte 4 and hash
        // each part against its own entry.
        checker(sha256(DATA, 0, 4), sha256(DATA, 4, 4)).update(DATA, 0, DATA.length);
    }

    @Test
    public void aWrongFirstSliceOfAFreshDownloadFailsWith122() throws Exception {
        byte[] bad = DATA.clone();
        // Byte 1 lies in slice 0 (bytes 0 to 3), so only the first slice's hash differs, and the
        // error must name sliceIndex=0.
        bad[1] = 9;
        try {
            checker(sha256(DATA, 0, 4), sha256(DATA, 4, 4)).update(bad, 0, bad.length);
            fail();
        } catch (DownloadException e) {
            assertEquals(122, e.getErrorCode());
            assertTrue(e.getErrorMessage().contains("sliceIndex=0"));
        }
    }
}
