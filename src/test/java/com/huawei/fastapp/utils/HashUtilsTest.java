/*
 * Checks HashUtils against the SHA-256 digest of the three bytes "abc", computed once from a file
 * and once from a byte array. It also pins the empty-input behavior: sha256File returns an empty
 * array for an empty or missing file, while sha256 of zero bytes still gives a full 32-byte
 * digest.
 */
package com.huawei.fastapp.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HashUtilsTest {
    private static final String ABC_SHA256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * BigInteger with signum 1 reads the bytes as unsigned, and %064x left-pads with zeros. A
     * 32-byte digest whose first byte is 0x00 therefore still prints as 64 hex digits.
     */
    private static String hex(byte[] bytes) {
        return String.format("%064x", new BigInteger(1, bytes));
    }

    @Test
    public void fileAndBytesHashToTheSameSha256() throws Exception {
        File file = folder.newFile("a.rpk");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals(ABC_SHA256, hex(HashUtils.sha256File(file)));
        assertEquals(ABC_SHA256, hex(HashUtils.sha256("abc".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void emptyOrMissingFileGivesEmptyHash() throws Exception {
        assertEquals(0, HashUtils.sha256File(folder.newFile("empty.rpk")).length);
        assertEquals(0, HashUtils.sha256File(new File(folder.getRoot(), "missing.rpk")).length);
        assertEquals(32, HashUtils.sha256(new byte[0]).length);
    }
}
