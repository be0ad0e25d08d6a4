/*
 * Checks FileVerifier.DEFAULT.verifyFile, which takes a file path, an expected hex SHA-256, a PEM
 * certificate and a signature. It passes a file whose content, hash and signature fit together,
 * and fails when any single input is changed. The write helper puts text into a temporary file, so
 * each case can vary one input while the others stay valid.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileVerifierTest {
    // sha256("abc"), a throwaway self-signed certificate and the SHA256withRSA signature of that hex text
    private static final String HASH = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n"
            + "MIIB9jCCAV+gAwIBAgIUE2a9FmAaWEwiHRqGcTJmOJGWTKMwDQYJKoZIhvcNAQELBQAwDDEKMAgGA1UEAwwBdDAgFw0yNjEy"
            + "MTUwNTMxNDBaGA8yMTI2MTEyMTA1MzE0MFowDDEKMAgGA1UEAwwBdDCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEA3jYG"
            + "7ReoA1EKGZhQbzwLxJr9IAePNRAn7pl5TRK7psvBadbdZ/Xart7R447F4UdeuMMEAVlO1FfqKPIRDCX9vZwiatrug3xSsq4n"
            + "mwuslHy2yfMl0qIR2oA5EHskvov+mp6lExXc5Lvz2eyMG92b41NMrmUCVUzSdbKVwzUzVosCAwEAAaNTMFEwHQYDVR0OBBYE"
            + "FI4ZGEo9g+T8FxPk+lPvkLjHytLEMB8GA1UdIwQYMBaAFI4ZGEo9g+T8FxPk+lPvkLjHytLEMA8GA1UdEwEB/wQFMAMBAf8w"
            + "DQYJKoZIhvcNAQELBQADgYEAawWiOPL6EomKrxCL8EgNuTMDHhHJG67WzN0T/XvtYE38ojfoF0JRQlr2OK/f9grniXlUhNQ6"
            + "WYBH4XF7OE20eq7EywFXoCe1Y1I+unmnAEBsWoWTC0OIJntKNsN/7LKneEzH6/e8xdpGe8Ie8COdKyKUIoLO22oNH4Ef6F3I"
            + "jGI=\n-----END CERTIFICATE-----\n";
    private static final String SIGN = "ec2cxLaetuQe0mk-bnm2iRQHqCom4nITe641W08_lx-EehP9IXtY6SjMKabfBYDqmqn5yg9G"
            + "ah9QQh42be6A2n_P6L-DBrh3c2oqRzG3IobiJYGhJtPrn_6lmjMf6t9I-i52yZdGUfexqBsH4MbIW14OmLjxNC_PDegvprMcpNA=";

    /**
     * Writes the content as UTF-8 to a new temporary file that is deleted when the JVM exits, and
     * returns its path. The try block closes the stream, so the bytes are on disk before
     * verifyFile reads them.
     */
    private static String write(String content) throws Exception {
        File file = File.createTempFile("fvt", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    @Test
    public void aFileWithItsSignedHashPasses() throws Exception {
        assertTrue(FileVerifier.DEFAULT.verifyFile(write("abc"), HASH, CERT, SIGN));
    }

    @Test
    public void otherContentAnotherHashOrMissingPartsFail() throws Exception {
        String path = write("abc");
        // The content "abd" hashes differently from "abc", so the same hash, certificate and
        // signature no longer fit.
        assertFalse(FileVerifier.DEFAULT.verifyFile(write("abd"), HASH, CERT, SIGN));
        // The uppercased hash names the same digest but still fails, so differences in letter case
        // in the hex text are not tolerated.
        assertFalse(FileVerifier.DEFAULT.verifyFile(path, HASH.toUpperCase(), CERT, SIGN));
        // Replacing every 'e' in the signature alters it; verification returns false rather than
        // throwing.
        assertFalse(FileVerifier.DEFAULT.verifyFile(path, HASH, CERT, SIGN.replace('e', 'f')));
        // An empty certificate and a path that does not exist also end in false instead of an
        // exception.
        assertFalse(FileVerifier.DEFAULT.verifyFile(path, HASH, "", SIGN));
        assertFalse(FileVerifier.DEFAULT.verifyFile(path + ".none", HASH, CERT, SIGN));
    }
}
