/*
 * Checks a signed block that carries a stream RPK head and returns the signed payload as a UTF-8
 * string, or null if any check fails. The block is a run of big-endian, length-prefixed signer
 * entries, each starting with an int id. readLengthPrefixed and sliceLengthPrefixed cut these out
 * as slices that share the input bytes. The entry with the head id is parsed by StreamRpkSignature
 * into an algorithm id, signed data, a signature and a certificate. The certificate must pass
 * TrustedCertManager's chain check and carry the expected OU before the SHA256withRSA signature
 * over the signed data is checked.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class StreamRpkVerifier {
    private static final String TAG = "StreamRpkHeadVerifier";
    /**
     * Only this algorithm id is accepted by verifyStreamRpkHead; any other id makes it return
     * null.
     */
    private static final int ANDROID_COMMON_SIGNATURE_ALGORITHM_RSA = 0x103;
    /**
     * Signer entry id that marks the stream RPK head signature; entries with other ids are
     * skipped.
     */
    private static final int RPK_HEAD_STREAM_SIGNATURE_ID = 0x00000101;

    /**
     * Reads the leading 4-byte id, then returns the rest of the entry as a slice that starts right
     * after it and shares bytes with the input.
     */
    private static SignerInfo readSignerInfo(ByteBuffer buffer) throws IOException {
        if (buffer.remaining() < 4) {
            throw new IOException(
                    "Remaining buffer too short to contain length of int field. "
                            + "Remaining: " + buffer.remaining());
        }
        int signatureId = buffer.getInt();
        ByteBuffer signatureBlock = buffer.slice();
        return new SignerInfo(signatureId, signatureBlock);
    }

    /**
     * Relative <em>get</em> method for reading {@code size} number of bytes from the current
     * position of this buffer.
     *
     * <p>This method reads the next {@code size} bytes at this buffer's current position, returning
     * them as a {@code size} buffer that shares bytes with this buffer, starting at the current
     * position of this buffer. The content of the returned buffer will start at position {@code 0}
     * of the returned buffer. The position of this buffer is advanced by {@code size}.
     */
    private static ByteBuffer sliceLengthPrefixed(ByteBuffer src, int size) throws BufferUnderflowException {
        if (size < 0) {
            throw new IllegalArgumentException("size: " + size);
        }
        int originalLimit = src.limit();
        final int position = src.position();
        final int limit = position + size;
        // limit < position catches int overflow when position + size passes Integer.MAX_VALUE.
        // Example: with position 10, size 6 and limit 100, the slice covers bytes 10 to 15 and src
        // is left at position 16 with limit 100.
        if ((limit < position) || (limit > originalLimit)) {
            throw new BufferUnderflowException();
        }
        // Narrowing the limit makes slice() cover exactly size bytes; the finally block restores
        // the original limit whether or not slicing succeeds.
        src.limit(limit);
        try {
            ByteBuffer result = src.slice();
            // A fresh slice is always big-endian whatever src uses, so src's order is copied to
            // keep later reads consistent.
            result.order(src.order());
            src.position(limit);
            return result;
        } finally {
            src.limit(originalLimit);
        }
    }

    /**
     * Splits the whole array into signer entries until no bytes remain. A parse failure is logged
     * and ends the loop, but the entries read before it are still returned, so a truncated tail
     * gives a partial list. A null array gives an empty list.
     */
    private static ArrayList<SignerInfo> parseSignerInfos(byte[] signedBlock) {
        ArrayList<SignerInfo> signerInfos = new ArrayList<>();
        try {
            ByteBuffer uSignedBlock = ByteBuffer.wrap(signedBlock);
            uSignedBlock.order(ByteOrder.BIG_ENDIAN);
            while (uSignedBlock.hasRemaining()) {
                ByteBuffer signerInfoBlock = readLengthPrefixed(uSignedBlock);
                SignerInfo signerInfo = readSignerInfo(signerInfoBlock);
                signerInfos.add(signerInfo);
            }
        } catch (Exception ex) {
            FastLogUtils.e(TAG, " fail to generate SignerInfo from signedBlock: " + ex.getMessage());
        }
        return signerInfos;
    }

    /**
     * Reads a 4-byte big-endian length and returns a slice of exactly that many following bytes,
     * moving the buffer past them. Example: 00 00 00 05 followed by seven bytes returns a 5-byte
     * slice and leaves 2 bytes. A negative length throws IllegalArgumentException, and a length
     * past the remaining bytes throws IOException.
     */
    private static ByteBuffer readLengthPrefixed(ByteBuffer buffer) throws IOException {
        if (buffer.remaining() < 4) {
            throw new IOException(
                    "Remaining buffer too short to contain length of int field. "
                            + "Remaining: " + buffer.remaining());
        }
        final int length = buffer.getInt();
        if (length < 0) {
            throw new IllegalArgumentException("Negative length");
        } else if (length > buffer.remaining()) {
            throw new IOException(
                    "the specific length buffer field longer than remaining buffer. Field length: " + length
                            + ", remaining: " + buffer.remaining());
        }
        return sliceLengthPrefixed(buffer, length);
    }

    /**
     * Each failure path logs and returns null, so a caller only needs a null check. Being static
     * synchronized, concurrent calls run one at a time.
     */
    public static synchronized String verifyStreamRpkHead(byte[] signedBlock) {
        ArrayList<SignerInfo> signerInfos = parseSignerInfos(signedBlock);
        if (signerInfos.size() == 0) {
            FastLogUtils.e(TAG, " fail to get signerInfo from signedBlock");
            return null;
        }

        ByteBuffer streamRpkSignatureBlock = null;
        // The loop has no break, so if several entries carry the head id, the last one is used.
        for (SignerInfo signerInfo : signerInfos) {
            if (signerInfo.signatureId == RPK_HEAD_STREAM_SIGNATURE_ID) {
                streamRpkSignatureBlock = signerInfo.signatureBlock;
            }
        }

        if (streamRpkSignatureBlock == null) {
            FastLogUtils.e(TAG, " fail to get stream rpk head signature from signedBlock");
            return null;
        }

        StreamRpkSignature streamRpkSignature = StreamRpkSignature.parse(streamRpkSignatureBlock);

        // parse returns null for a malformed block, so both a bad layout and a wrong algorithm end
        // here.
        if ((streamRpkSignature == null) || (streamRpkSignature.algorithmId != ANDROID_COMMON_SIGNATURE_ALGORITHM_RSA)) {
            FastLogUtils.e(TAG, " fail to generate stream rpk head signature from signedBlockBuffer or the algorithmId is error");
            return null;
        }
        String signedDataJson = null;
        try {
            // The signature and certificate are URL-safe Base64 text and are decoded before use.
            // signedData stays encoded until the signature over it has matched.
            byte[] apSignatureBytes = Base64.decode(streamRpkSignature.signature, Base64.URL_SAFE);
            ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(streamRpkSignature.certificate, Base64.URL_SAFE));
            Signature sig = Signature.getInstance("SHA256withRSA");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final Certificate certificate = cf.generateCertificate(bis);
            if (certificate == null) {
                FastLogUtils.e(TAG, "fail to generate Certificate from streamRpkSignature");
                return null;
            }
            // The certificate is checked on its own, as a one-element chain.
            boolean isLegalCertificate = TrustedCertManager.getInstance().verifyCertChain(Collections.singletonList(certificate));
            if (!isLegalCertificate) {
                FastLogUtils.e(TAG, " the certificate is illegal");
                return null;
            }
            boolean isSubjectOuChecked = checkSubjectOu(certificate);
            if (!isSubjectOuChecked) {
                FastLogUtils.e(TAG, " the subject attr of the certificate is illegal");
                return null;
            }
            // The signature is checked over the signedData bytes exactly as stored, still
            // Base64-encoded, so the signer must have signed that encoded form.
            sig.initVerify(certificate);
            sig.update(streamRpkSignature.signedData);
            if (sig.verify(apSignatureBytes)) {
                // The payload is decoded and read as UTF-8 only after a successful verify; this is
                // the method's only non-null result.
                signedDataJson = new String(Base64.decode(streamRpkSignature.signedData, Base64.URL_SAFE), "UTF-8");
            } else {
                FastLogUtils.e(TAG, " verify signedData failed");
                return null;
            }
        } catch (UnsupportedEncodingException ex) {
            FastLogUtils.e(TAG, " UnsupportedEncodingException: " + ex.getMessage());
            return null;
        } catch (NoSuchAlgorithmException ex) {
            FastLogUtils.e(TAG, " NoSuchAlgorithmExceptionException: " + ex.getMessage());
            return null;
        } catch (CertificateException ex) {
            FastLogUtils.e(TAG, " CertificateException: " + ex.getMessage());
            return null;
        } catch (SignatureException ex) {
            FastLogUtils.e(TAG, " SignatureException: " + ex.getMessage());
            return null;
        } catch (InvalidKeyException ex) {
            FastLogUtils.e(TAG, " InvalidKeyException: " + ex.getMessage());
            return null;
        } catch (Exception ex) {
            FastLogUtils.e(TAG, " Exception: " + ex.getMessage());
            return null;
        }
        return signedDataJson;
    }


    /**
     * Takes the subject DN's name, splits it on commas and each part on '=', and compares the
     * value of the first part whose key is exactly OU with TrustedCertManager's expected OU. Later
     * OU parts are never looked at. A part like OU= has no value after split, so it is skipped as
     * if it were not an OU part. A part like OU==x has an empty value and returns false.
     */
    private static boolean checkSubjectOu(Certificate cert) {
        String subjectName = ((X509Certificate) cert).getSubjectDN().getName();
        if (TextUtils.isEmpty(subjectName)) {
            return false;
        }
        String[] subFields = subjectName.split(",");
        for (String entry : subFields) {
            String[] subField = entry.split("=");
            if (subField.length < 2 || !subField[0].equals("OU")) {
                continue;
            }
            if (TextUtils.isEmpty(subField[1])) {
                return false;
            } else {
                String subjectOu = TrustedCertManager.getInstance().getSubjectOu();
                return subField[1].equals(subjectOu);
            }
        }
        // Reached for an empty field list or when no part has key OU with a value.
        return false;
    }

    /**
     * One signer entry: its id, plus the rest of the entry as a slice that shares the input array.
     */
    private static class SignerInfo {
        private final int signatureId;
        private final ByteBuffer signatureBlock;

        private SignerInfo(int signatureId, ByteBuffer signatureBlock) {
            this.signatureId = signatureId;
            this.signatureBlock = signatureBlock;
        }
    }

    /*
    	Stream Rpk Signature format:
    		+------------------+
    		| Algorithm        |
    		+------------------+
    		| signedData       |
    		| + length(4bytes) |
    		| + content        |
    		+------------------+
    		| Signature        |
    		| + length(4bytes) |
    		| + content        |
    		+------------------+
    		| Certificate      |
    		| + length(4bytes) |
    		| + content        |
    		+------------------+
    */
    private static class StreamRpkSignature {
        private final int algorithmId;
        /**
         * Raw bytes from the block; verifyStreamRpkHead treats all three byte fields as URL-safe
         * Base64 text.
         */
        private final byte[] signedData;
        private final byte[] signature;
        private final byte[] certificate;


        private StreamRpkSignature(int algorithmId,
                byte[] signedData,
                byte[] signature,
                byte[] certificate) {
            this.algorithmId = algorithmId;
            this.signedData = signedData;
            this.signature = signature;
            this.certificate = certificate;
        }

        /**
         * Reads the algorithm id and then three length-prefixed sections in order. Each section is
         * copied into its own array, so the result no longer depends on the buffer. Logs and
         * returns null if fewer than 4 bytes remain or any section is malformed. Bytes left after
         * the certificate are ignored.
         */
        private static StreamRpkSignature parse(ByteBuffer signedBlockBuffer) {
            if (signedBlockBuffer.remaining() < 4) {
                FastLogUtils.e(TAG,
                        " fail to generate StreamRpkSignature, the Remaining buffer too short to contain length of algorithmId field.");
                return null;
            }
            int algorithmId = signedBlockBuffer.getInt();
            try {
                ByteBuffer signedDataBlock = readLengthPrefixed(signedBlockBuffer);
                ByteBuffer signatureBlock = readLengthPrefixed(signedBlockBuffer);
                ByteBuffer certificateBlock = readLengthPrefixed(signedBlockBuffer);
                byte[] signedData = new byte[signedDataBlock.remaining()];
                signedDataBlock.get(signedData);
                byte[] signature = new byte[signatureBlock.remaining()];
                signatureBlock.get(signature);
                byte[] certificate = new byte[certificateBlock.remaining()];
                certificateBlock.get(certificate);
                return new StreamRpkSignature(algorithmId, signedData, signature, certificate);
            } catch (Exception ex) {
                FastLogUtils.e(TAG, " fail to generate StreamRpkSignature due to " + ex.getMessage());
                return null;
            }
        }
    }
}
