/*
 * Checks the signature block of a stream RPK head and, on success, returns its signed payload as a
 * UTF-8 string. verifySignedBlock splits the byte array into length-prefixed signer records, picks
 * the record whose id is 0x101, and parses it into an algorithm id plus signed data, signature and
 * certificate fields. The certificate must pass CertificateVerifier's chain check and carry the OU
 * that CertificateVerifier reports, and the signature must verify with SHA256withRSA over the
 * signed data. Each parsing or checking failure is logged and becomes a null result instead of an
 * exception.
 */
package com.huawei.fastapp.distribute.security;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Class to verify the signed block of a stream rpk head.
 *
 */
public class StreamRpkHeadSignedBlockVerifier {
    /**
     * Byte width of every length, id and algorithm field; all of them are read as big-endian ints.
     */
    private static final int INT_SIZE = 4;
    private static final String TAG = "StreamRpkHeadVerifier";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    /**
     * Signer record id that marks the stream RPK head signature.
     */
    private static final int SIGNATURE_HEAD_ID = 0x101;
    /**
     * Only accepted algorithm id; any other value rejects the block before any certificate or
     * signature work.
     */
    private static final int ALGORITHM_ID = 0x103;
    /**
     * Compared exactly, with case and spacing significant, against the key of each subject DN
     * part.
     */
    private static final String OU_KEY = "OU";
    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * 带OU值检验
     *
     * @param signedBlock rpk包签名块数据
     * @return 校验通过后解码的签名数据
     */
    public static synchronized String verifySignedBlock(byte[] signedBlock) {
        // Stays null on every failure path; only the final decode step assigns it.
        String reportJson = null;

        ArrayList<SignerInfo> signerInfos = parseSignerInfos(signedBlock);
        // The list is empty for an empty array, for a null array (wrap throws and the parser
        // catches it) and when the very first record is malformed.
        if (signerInfos.size() == 0) {
            FastLogUtils.e(TAG, " fail to get signerInfo from signedBlock");
            return null;
        }

        ByteBuffer streamRpkSignatureBlock = null;
        // Every record is scanned without a break, so when several carry id 0x101 the last one is
        // used.
        for (SignerInfo signerInfo : signerInfos) {
            if (signerInfo.signatureId == SIGNATURE_HEAD_ID) {
                streamRpkSignatureBlock = signerInfo.signatureBlock;
            }
        }

        if (streamRpkSignatureBlock == null) {
            FastLogUtils.e(TAG, " fail to get stream rpk head signature from signedBlock");
            return null;
        }

        StreamRpkHeadSignedBlockVerifier.StreamRpkSignature streamRpkSignature
                = StreamRpkHeadSignedBlockVerifier.StreamRpkSignature.parse(streamRpkSignatureBlock);
        // Example: a block starting 00 00 01 03 gives algorithmId 0x103 and passes, while 00 00 01
        // 02 is rejected here.
        if (streamRpkSignature == null
                || streamRpkSignature.algorithmId != ALGORITHM_ID) {
            FastLogUtils.e(TAG,
                    " fail to generate stream rpk head signature from signedBlockBuffer or the algorithmId is error");
            return null;
        }

        try {
            // The signature and certificate fields hold URL-safe Base64 text and are decoded
            // before use, whereas signedData stays encoded for the signature check.
            byte[] signature = Base64
                    .decode(streamRpkSignature.signature, Base64.URL_SAFE);
            ByteArrayInputStream bis = new ByteArrayInputStream(
                    Base64.decode(streamRpkSignature.certificate, Base64.URL_SAFE));

            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(bis);

            if (cert == null) {
                FastLogUtils.e(TAG, "fail to generate Certificate from streamRpkSignature");
                return null;
            }

            // The single certificate is passed as a one-element chain; this call may load the
            // built-in root first.
            if (!CertificateVerifier.getInstance().verifyCertChain(Collections.singletonList(cert))) {
                FastLogUtils.e(TAG, " the certificate is illegal");
                return null;
            }

            // Runs after the chain check because that check may just have initialized
            // CertificateVerifier, which changes the OU it reports from the default to the loaded
            // one only on success.
            if (!isSubjectOuValid(cert)) {
                FastLogUtils.e(TAG, " the subject attr of the certificate is illegal");
                return null;
            }

            verifier.initVerify(cert);
            // The signature covers the signedData bytes exactly as stored, still Base64-encoded,
            // not the decoded text.
            verifier.update(streamRpkSignature.signedData);
            if (!verifier.verify(signature)) {
                FastLogUtils.e(TAG, " verify signedData failed");
                return null;
            }
            // Only after the signature verifies is signedData Base64-decoded and read as UTF-8 to
            // form the returned string.
            reportJson = new String(Base64.decode(streamRpkSignature.signedData, Base64.URL_SAFE), ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) {
            FastLogUtils.e(TAG, " UnsupportedEncodingException: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e(TAG, " NoSuchAlgorithmExceptionException: " + e.getMessage());
        } catch (CertificateException e) {
            FastLogUtils.e(TAG, " CertificateException: " + e.getMessage());
        } catch (SignatureException e) {
            FastLogUtils.e(TAG, " SignatureException: " + e.getMessage());
        } catch (InvalidKeyException e) {
            FastLogUtils.e(TAG, " InvalidKeyException: " + e.getMessage());
        } catch (Exception e) {
            // Also catches runtime failures such as IllegalArgumentException from malformed
            // Base64, keeping the null-on-failure result.
            FastLogUtils.e(TAG, " Exception: " + e.getMessage());
        }

        return reportJson;
    }

    /**
     * Reads records until no bytes remain; each is a 4-byte length followed by that many bytes,
     * whose first 4 bytes are the record id. For example, 00 00 00 08 00 00 01 01 AA BB CC DD
     * yields one record with id 0x101 and a 4-byte block. A malformed record ends the loop, and
     * the records read before it are still returned.
     */
    private static ArrayList<SignerInfo> parseSignerInfos(byte[] signedBlock) {
        ArrayList<SignerInfo> signerInfos = new ArrayList<>();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(signedBlock);
            // Big-endian, so 00 00 01 01 reads as 0x101.
            buffer.order(ByteOrder.BIG_ENDIAN);

            while (buffer.hasRemaining()) {
                signerInfos.add(readSignerInfo(readLengthPrefixedBuffer(buffer)));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, " fail to generate SignerInfo from signedBlock: " + e.getMessage());
        }

        return signerInfos;
    }

    /**
     * The id is consumed first, so the slice taken next starts right after it and covers the rest
     * of the record.
     */
    private static SignerInfo readSignerInfo(ByteBuffer signerInfo) throws IOException {
        if (signerInfo.remaining() < INT_SIZE) {
            throw new IOException(
                    "Remaining buffer too short to contain length of int field. Remaining: "
                            + signerInfo.remaining());
        }
        return new SignerInfo(signerInfo.getInt(), signerInfo.slice());
    }

    /**
     * Reads a 4-byte length and returns a view of the next length bytes, moving the outer buffer
     * past them; a negative length or one beyond the remaining bytes throws instead of reading
     * into following data.
     */
    private static ByteBuffer readLengthPrefixedBuffer(ByteBuffer buffer) throws IOException {
        if (buffer.remaining() < INT_SIZE) {
            throw new IOException(
                    "Remaining buffer too short to contain length of int field. Remaining: "
                            + buffer.remaining());
        }
        int length = buffer.getInt();

        if (length < 0) {
            throw new IllegalArgumentException("Negative length");
        } else if (length > buffer.remaining()) {
            throw new IOException(
                    "the specific length buffer field longer than remaining buffer. Field length: " + length
                            + ", remaining: "
                            + buffer.remaining());
        }
        return sliceBuffer(buffer, length);
    }

    /**
     * Returns a new byte buffer whose content is a shared subsequence of this buffer's content limited to {@code size}
     * bytes from the current position. The content of the new buffer will start at this buffer's current position.
     * Changes to this buffer's content will be visible in the new buffer, and vice versa; the two buffers' position and
     * limit fields will be independent. The new buffer's position will be zero, its capacity and its limit will be the
     * number of bytes remaining in this buffer, its mark will be undefined, and its byte order and read-only properties
     * will be determined by the corresponding properties of this buffer. The number of bytes remaining in this buffer,
     * {@code remaining()}, will be reduced by the specified size.
     */
    private static ByteBuffer sliceBuffer(ByteBuffer buffer, int size) throws BufferUnderflowException {
        if (size < 0) {
            throw new IllegalArgumentException("size: " + size);
        }
        // Example: position 4, size 8 and limit 20 give end 12; the limit is cut to 12, an 8-byte
        // slice is taken, the position moves to 12 and the limit goes back to 20.
        int originalLimit = buffer.limit();
        int position = buffer.position();
        int end = position + size;
        // end < position catches int overflow when position plus size exceeds Integer.MAX_VALUE.
        if ((end < position) || (end > originalLimit)) {
            throw new BufferUnderflowException();
        }

        ((Buffer) buffer).limit(end);
        try {
            ByteBuffer result = buffer.slice();
            // slice() resets the byte order to big-endian, so the source buffer's order is copied
            // explicitly.
            result.order(buffer.order());
            ((Buffer) buffer).position(end);
            return result;
        } finally {
            ((Buffer) buffer).limit(originalLimit);
        }
    }

    /**
     * Returns false when the subject is empty, has no OU part, or has an empty OU value.
     */
    private static boolean isSubjectOuValid(Certificate cert) {
        String subject = ((X509Certificate)cert).getSubjectDN().getName();
        if (TextUtils.isEmpty(subject)) {
            return false;
        }
        // Example: a subject of CN=app,OU=Dev,O=Org splits into three parts, the OU part yields
        // Dev, and the certificate passes only if getOrganizationUnit returns Dev.
        String[] subs = subject.split(",");

        for (String item : subs) {
            String[] items = item.split("=");
            // Parts with nothing after '=' are skipped, because split drops trailing empty strings
            // and leaves a single element.
            if (items.length < 2) {
                continue;
            }
            if (items[0].equals(OU_KEY)) {
                if (TextUtils.isEmpty(items[1])) {
                    return false;
                }
                // Only the first OU entry is checked
                return items[1].equals(CertificateVerifier.getInstance().getOrganizationUnit());
            }
        }
        return false;
    }

    /**
     * One parsed signer record: its id and a view of the bytes after the id, sharing content with
     * the input array.
     */
    private static class SignerInfo {
        private final int signatureId;
        private final ByteBuffer signatureBlock;

        private SignerInfo(int signatureId, ByteBuffer signatureBlock) {
            this.signatureId = signatureId;
            this.signatureBlock = signatureBlock;
        }
    }

    /**
     * Fields of the head signature record held as separate byte arrays copied out of the input.
     */
    private static class StreamRpkSignature {
        private final int algorithmId;
        private final byte[] signedData;
        private final byte[] signature;
        private final byte[] certificate;

        private StreamRpkSignature(int algorithmId, byte[] signedData, byte[] signature, byte[] certificate) {
            this.algorithmId = algorithmId;
            this.signedData = signedData;
            this.signature = signature;
            this.certificate = certificate;
        }

        /**
         * Expects a 4-byte algorithm id followed by three length-prefixed fields in the order
         * signed data, signature, certificate; any bytes after the third field are not read.
         */
        private static StreamRpkSignature parse(ByteBuffer signatureBlockBuffer) {
            if (signatureBlockBuffer.remaining() < INT_SIZE) {
                FastLogUtils.e(TAG,
                        " fail to generate StreamRpkSignature, the Remaining buffer too short to contain length of algorithmId field.");
                return null;
            }

            // Consumed first so that the length-prefixed reads begin at the signed data field.
            int algorithmId = signatureBlockBuffer.getInt();
            try {
                ByteBuffer signedDataBuffer = readLengthPrefixedBuffer(signatureBlockBuffer);
                ByteBuffer signatureBuffer = readLengthPrefixedBuffer(signatureBlockBuffer);
                ByteBuffer publicKeyBuffer = readLengthPrefixedBuffer(signatureBlockBuffer);
                // Each view is copied into its own array, so later changes to the input bytes do
                // not alter the parsed fields.
                byte[] signedData = new byte[signedDataBuffer.remaining()];
                signedDataBuffer.get(signedData);

                byte[] signature = new byte[signatureBuffer.remaining()];
                signatureBuffer.get(signature);

                byte[] certificates = new byte[publicKeyBuffer.remaining()];
                publicKeyBuffer.get(certificates);

                return new StreamRpkSignature(algorithmId, signedData, signature, certificates);
            } catch (Exception e) {
                // A truncated or negative length ends parsing here with a null result, which
                // verifySignedBlock logs as a parse failure.
                FastLogUtils.e(TAG, " fail to generate StreamRpkSignature due to " + e.getMessage());
            }
            return null;
        }
    }
}
