package com.huawei.appmarket.pkisign.apk;

import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;
import com.tortetia.litegames.ApkDigestUtil;
import com.tortetia.litegames.ByteSink;
import com.tortetia.litegames.ImmutableTuple;
import com.tortetia.litegames.SeekableSource;
import com.tortetia.litegames.ZipEocdParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of an APK: the first signer's digest from its v2 signing block when the APK has one, else
 * the SHA-256 of the whole file; upper-case hex either way.
 */
public final class ApkSignatureUtils {
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /**
     * Footer of the signing block: its size (8 bytes) and the magic (16 bytes).
     */
    private static final int SIGNING_BLOCK_FOOTER_SIZE = 24;

    private ApkSignatureUtils() {
    }

    /**
     * @param apk the APK's bytes
     * @return the hash in hex
     * @throws IOException the APK could not be read or is no zip file
     */
    public static String computeHash(SeekableSource apk) throws IOException {
        ImmutableTuple<ByteBuffer, Long> eocd = ZipEocdParser.findEndOfCentralDirectory(apk);
        if (eocd == null) {
            throw new IOException("Not a zip file: no end of central directory");
        }
        long centralDirOffset = ZipEocdParser.getCentralDirectoryOffset(eocd.getFirst());
        SeekableSource signingBlock = findSigningBlock(apk, centralDirOffset);
        if (signingBlock != null) {
            ImmutableTuple<String, byte[]> digest = ApkDigestUtil.readV2SigningDigest(signingBlock);
            if (digest != null) {
                return ByteUtil.byteArrayToHex(digest.getSecond());
            }
        }
        return ByteUtil.byteArrayToHex(digestWholeFile(apk));
    }

    /**
     * Returns the signing block that stands right before the central directory, starting at its
     * leading size field, or null when the APK has none.
     */
    private static SeekableSource findSigningBlock(SeekableSource apk, long centralDirOffset) throws IOException {
        if (centralDirOffset < SIGNING_BLOCK_FOOTER_SIZE || centralDirOffset > apk.size()) {
            return null;
        }
        ByteBuffer footer = apk.mapBuffer(centralDirOffset - SIGNING_BLOCK_FOOTER_SIZE, SIGNING_BLOCK_FOOTER_SIZE);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        byte[] magic = new byte[SIGNING_BLOCK_MAGIC.length];
        footer.position(8);
        footer.get(magic);
        if (!MessageDigest.isEqual(magic, SIGNING_BLOCK_MAGIC)) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // The size excludes the leading size field itself.
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < SIGNING_BLOCK_FOOTER_SIZE || blockStart < 0) {
            return null;
        }
        return apk.slice(blockStart, blockSize + 8);
    }

    private static byte[] digestWholeFile(SeekableSource apk) throws IOException {
        final MessageDigest sha256;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("SHA-256 is not supported", e);
        }
        apk.transferTo(0, apk.size(), new ByteSink() {
            @Override
            public void write(byte[] b, int off, int len) {
                sha256.update(b, off, len);
            }
        });
        return sha256.digest();
    }
}
