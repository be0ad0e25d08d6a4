/*
 * Computes two APK digests: a SHA-256 hash over the bytes of the META-INF/MANIFEST.MF zip entry,
 * and an algorithm name plus the first digest read at fixed offsets from a signing-block source.
 * The two static methods are independent. The first searches the given entry list and reads
 * through ZipEntryReader. The second reads little-endian ints directly through
 * SeekableSource.mapBuffer. Format and read failures surface as IllegalArgumentException, except
 * that an IOException in the signing-block reader yields null.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.pkisign.zip.ZipFormatException;

import net.lingala.zip4j.model.FileHeader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

public abstract class ApkDigestUtil {
    /**
     * Computes the SHA-256 digest of the META-INF/MANIFEST.MF entry of an APK.
     *
     * @param source             APK data source
     * @param manifestEocdOffset offset passed to the entry reader
     * @param entries            zip entries of the APK
     * @return SHA-256 digest of the manifest entry
     */

    public static byte[] computeManifestDigest(SeekableSource source, long manifestEocdOffset,
            List<FileHeader> entries) {
        // Scanning stops at the first header whose name is exactly META-INF/MANIFEST.MF, so with
        // duplicate entries the earliest in list order wins; the prefix test only narrows which
        // names reach the exact comparison.
        FileHeader manifestRecord = null;
        for (FileHeader record : entries) {
            String entryName = record.getFileName();
            if (entryName.startsWith("META-INF/")) {
                if ("META-INF/MANIFEST.MF".equals(entryName)) {
                    manifestRecord = record;
                    break;
                }
            }
        }

        // Without a manifest entry there is nothing to hash, so this is rejected before any bytes
        // are read.
        if (manifestRecord == null) {
            throw new IllegalArgumentException("Raise suitable exception, no manifest entry.");
        }

        try {
            byte manifest[] = ZipEntryReader.readEntry(source, manifestRecord, manifestEocdOffset);
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(manifest);
            byte[] sho256Dig = sha256.digest();
            return sho256Dig;
        } catch (NoSuchAlgorithmException e) {
            // should NOT happen.
            throw new InternalError("Algorithm SHA-256 is not supported by library");
        } catch (ZipFormatException e) {
            // Checked zip and IO failures are rethrown as IllegalArgumentException, so callers see
            // a single unchecked type for a malformed or unreadable APK.
            throw new IllegalArgumentException("APK is not a valid zip file");
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot access APK");
        }
    }

    /**
     * Reads the digest algorithm and the first digest from the v2 signing block.
     *
     * @param apk signing block data source
     * @return ImmutableTuple<String, byte [ ]>, or null on IO error
     * @throws IllegalArgumentException <code>IllegalArgumentException</code>
     */

    public static ImmutableTuple<String, byte[]> readV2SigningDigest(SeekableSource apk)
            throws IllegalArgumentException {
        try {
            ByteBuffer intReader = apk.mapBuffer(16, 4);
            int idValSize = intReader.order(ByteOrder.LITTLE_ENDIAN).getInt();
            intReader = apk.mapBuffer(40, 4);
            // The int at offset 40 selects the digest algorithm: 0x0101, 0x0103, 0x0201 and 0x0301
            // map to SHA-256, 0x0102, 0x0104 and 0x0202 to SHA-512, and any other value is
            // rejected.
            int signatureTlvType = intReader.order(ByteOrder.LITTLE_ENDIAN).getInt();
            String keyAlgorithm = null;
            switch (signatureTlvType) {
                case 0x0101:
                case 0x0103:
                    keyAlgorithm = "SHA-256";
                    break;
                case 0x0102:
                case 0x0104:
                    keyAlgorithm = "SHA-512";
                    break;
                case 0x0201:
                    keyAlgorithm = "SHA-256";
                    break;
                case 0x0202:
                    keyAlgorithm = "SHA-512";
                    break;
                case 0x0301:
                    keyAlgorithm = "SHA-256";
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unidentified signature algorithm in the first v2 signing block");
            }

            intReader = apk.mapBuffer(44, 4);
            int firstDigestSize = intReader.order(ByteOrder.LITTLE_ENDIAN).getInt();
            // The size at offset 44 is bounded by the chosen algorithm's output length. With a
            // SHA-512 type, 64 passes while 65 or a negative value throws; a SHA-256 type caps it
            // at 32.
            int maxDigestSize = "SHA-512".equals(keyAlgorithm) ? 64 : 32;
            if (firstDigestSize < 0 || firstDigestSize > maxDigestSize) {
                throw new IllegalArgumentException(
                        "Invalid digest size in the first v2 signing block");
            }
            // The digest bytes start right at offset 48 and are taken from the mapped buffer's
            // backing array.
            intReader = apk.mapBuffer(48, firstDigestSize);
            byte signingDigests[] = intReader.array();

            return ImmutableTuple.of(keyAlgorithm, signingDigests);

        } catch (IOException e) {
            return null;
        }
    }
}
