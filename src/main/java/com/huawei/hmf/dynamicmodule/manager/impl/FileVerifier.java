package com.huawei.hmf.dynamicmodule.manager.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.tortetia.litegames.FileHashUtils;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public interface FileVerifier {

    boolean verifyFile(String filePath, String expectedHash, String cert, String expectedSign);

    /**
     * An empty argument or a missing file gives false without throwing.
     */
    FileVerifier DEFAULT = new FileVerifier() {
        private static final String ALGORITHM = "SHA256WITHRSA";

        @Override
        public boolean verifyFile(String filePath, String expectedHash, String cert,
            String expectedSign) {
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            if (TextUtils.isEmpty(cert)) {
                return false;
            }
            if (TextUtils.isEmpty(expectedSign)) {
                return false;
            }
            if (TextUtils.isEmpty(expectedHash)) {
                return false;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            // The file content is checked only against expectedHash. The signature covers the
            // URL-safe, unwrapped Base64 of that hash string, so changing the Base64 flags breaks
            // every existing signature.
            // expectedHash is the file's SHA-256 in hex.
            String fileHash = String.format("%064x", new BigInteger(1, FileHashUtils.computeSha256(file)));
            if (!fileHash.equalsIgnoreCase(expectedHash)) {
                return false;
            }
            // base64
            String signSource = new String(Base64.encode(expectedHash.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
            // verify sign
            return SignatureVerifier.verifySignature(cert, expectedSign, signSource, ALGORITHM);
        }
    };
}
