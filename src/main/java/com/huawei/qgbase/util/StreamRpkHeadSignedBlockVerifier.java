/*
 * Checks a signed block from a stream rpk package and returns its decoded payload as text. The
 * block is a run of big-endian length-prefixed entries, each an int signature id followed by its
 * body. verifyAndDecodeSignedBlock picks the entry with the head signature id and reads an
 * algorithm id and three length-prefixed fields (signed data, signature, certificate) from it. It
 * accepts the entry only if the certificate passes CertificateVerifier's chain check, its OU
 * matches CertificateVerifier's organization unit, and SHA256withRSA verifies the signature over
 * the signed data. Both levels of the format are parsed by getSpecificLengthBuffer and
 * getByteBuffer, and every failure is logged and yields null.
 */
package com.huawei.qgbase.util;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.distribute.security.CertificateVerifier;
import com.huawei.qgbase.log.QGLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class StreamRpkHeadSignedBlockVerifier {
    private static final String TAG = "StreamRpkHeadVerifier";

    /**
     * StreamRpkHead block signature id.
     */
    private static final int STREAM_RPK_HEAD_SIGNATURE = 0x101;

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * Only signatures whose algorithm id equals this value are accepted; any other id makes
     * verifyAndDecodeSignedBlock return null.
     */
    private static final int RSA_WITH_SHA256 = 0x103;

    private static final String TYPE_OU = "OU";

    private static final String DEFAULT_ENCODEING = "UTF-8";

    /**
     * Size in bytes of each int field read from the block: entry lengths, signature ids and the
     * algorithm id.
     */
    private static final int INTEGER_LENGTH = 4;

    /**
     * One entry of the outer list: its id and a view of the bytes after the id, still backed by
     * the caller's array.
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
     * Reads the 4-byte id at the current position; the slice then covers the rest of the entry, so
     * the body is everything after the id.
     */
    private static SignerInfo generateSignerInfoFromBuffer(ByteBuffer buffer) throws IOException {
        if (buffer.remaining() < INTEGER_LENGTH) {
            throw new IOException("Remaining buffer too short to contain length of int field. Remaining: "
                + buffer.remaining());
        }
        int signatureId = buffer.getInt();
        ByteBuffer block = buffer.slice();
        return new SignerInfo(signatureId, block);
    }

    /**
     * Carves the next size bytes off buffer as a separate view and moves buffer's position past
     * them; e.g. at position 4 with size 10 the view covers bytes 4 to 13 and position becomes 14,
     * while a limit of 12 would make it throw instead.
     */
    private static ByteBuffer getByteBuffer(ByteBuffer buffer, int size) throws BufferUnderflowException {
        if (size < 0) {
            throw new IllegalArgumentException("size: " + size);
        }
        int originalLimit = buffer.limit();
        int position = buffer.position();
        int limit = position + size;
        // The limit < position test catches int overflow when position + size wraps negative.
        if ((limit < position) || (limit > originalLimit)) {
            throw new BufferUnderflowException();
        }
        ((Buffer) buffer).limit(limit);
        try {
            // Slicing while the limit is lowered makes the view end after exactly size bytes; the
            // finally block restores the original limit even on failure, so the caller sees only
            // the moved position.
            ByteBuffer result = buffer.slice();
            // Copies the source's byte order so later getInt calls on the view decode the same
            // way.
            result.order(buffer.order());
            ((Buffer) buffer).position(limit);
            return result;
        } finally {
            ((Buffer) buffer).limit(originalLimit);
        }
    }

    /**
     * Walks the whole block entry by entry; if an entry is malformed the exception is logged and
     * the entries parsed before it are still returned, so the list is empty only when the block is
     * empty, null, or its first entry is unreadable.
     */
    private static ArrayList<SignerInfo> getSignerInfoList(byte[] signedBlock) {
        ArrayList<SignerInfo> signerInfoList = new ArrayList<SignerInfo>();
        try {
            ByteBuffer signatureBlockBuffer = ByteBuffer.wrap(signedBlock);
            signatureBlockBuffer.order(ByteOrder.BIG_ENDIAN);
            while (signatureBlockBuffer.hasRemaining()) {
                ByteBuffer signBlock = getSpecificLengthBuffer(signatureBlockBuffer);
                SignerInfo signerInfo = generateSignerInfoFromBuffer(signBlock);
                signerInfoList.add(signerInfo);
            }
        } catch (Exception exp) {
            QGLog.e(TAG, " fail to generate SignerInfo from signedBlock: " + exp.getMessage());
        }
        return signerInfoList;
    }

    /**
     * Reads a 4-byte length and returns a view of exactly that many following bytes, leaving
     * byteBuffer positioned after them; e.g. length 3 followed by five bytes yields a 3-byte view
     * with two bytes left over.
     */
    private static ByteBuffer getSpecificLengthBuffer(ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer.remaining() < INTEGER_LENGTH) {
            throw new IOException("Remaining buffer too short to contain length of int field. Remaining: "
                + byteBuffer.remaining());
        }
        int expectedLength = byteBuffer.getInt();
        if (expectedLength < 0) {
            throw new IllegalArgumentException("Negative length");
        } else if (expectedLength > byteBuffer.remaining()) {
            throw new IOException("the specific length buffer field longer than remaining buffer. Field length: "
                + expectedLength + ", remaining: " + byteBuffer.remaining());
        }
        return getByteBuffer(byteBuffer, expectedLength);
    }

    /**
     * The parsed head signature; its three arrays are copies, not views of the input.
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

        private static StreamRpkSignature generateSignature(ByteBuffer signatureBlockBuffer) {
            if (signatureBlockBuffer.remaining() < INTEGER_LENGTH) {
                QGLog.e(TAG, " fail to generate StreamRpkSignature, the Remaining buffer too short to contain length of algorithmId field.");
                return null;
            }
            // The algorithm id is read outside the try, so a short body is rejected by the
            // remaining check above rather than by an exception.
            int algorithmId = signatureBlockBuffer.getInt();
            try {
                // The three fields must appear in this order; a missing or overlong one throws and
                // the whole signature becomes null, while any bytes after the certificate are
                // ignored.
                ByteBuffer signedData = getSpecificLengthBuffer(signatureBlockBuffer);
                ByteBuffer signature = getSpecificLengthBuffer(signatureBlockBuffer);
                ByteBuffer certificate = getSpecificLengthBuffer(signatureBlockBuffer);

                byte[] signedDataByteArray = new byte[signedData.remaining()];
                signedData.get(signedDataByteArray);
                byte[] signatureByteArray = new byte[signature.remaining()];
                signature.get(signatureByteArray);
                byte[] certificateByteArray = new byte[certificate.remaining()];
                certificate.get(certificateByteArray);
                return new StreamRpkSignature(algorithmId, signedDataByteArray, signatureByteArray,
                    certificateByteArray);
            } catch (Exception exp) {
                QGLog.e(TAG, " fail to generate StreamRpkSignature due to " + exp.getMessage());
                return null;
            }
        }
    }

    /**
     * verify the signature, and get the signedData.
     * @param signedBlock the signedBlock from the stream rpk pack
     * @return the signedData, or null if the signedData is illegal
     */
    public static synchronized String verifyAndDecodeSignedBlock(byte[] signedBlock) {
        ArrayList<SignerInfo> signerInfoList = getSignerInfoList(signedBlock);
        if (signerInfoList.size() == 0) {
            QGLog.e(TAG, " fail to get signerInfo from signedBlock");
            return null;
        }
        ByteBuffer signatureBlockBuffer = null;
        // The loop does not stop at a match, so when several entries carry the head id the last
        // one wins.
        for (SignerInfo signerInfo : signerInfoList) {
            if (signerInfo.signatureId == STREAM_RPK_HEAD_SIGNATURE) {
                signatureBlockBuffer = signerInfo.signatureBlock;
            }
        }

        if (signatureBlockBuffer == null) {
            QGLog.e(TAG, " fail to get stream rpk head signature from signedBlock");
            return null;
        }

        StreamRpkSignature streamRpkSignature = StreamRpkSignature.generateSignature(signatureBlockBuffer);
        // A null here covers both a body too short for the algorithm id and a malformed field.
        if (streamRpkSignature == null || streamRpkSignature.algorithmId != RSA_WITH_SHA256) {
            QGLog.e(TAG,
                " fail to generate stream rpk head signature from signedBlockBuffer or the algorithmId is error");
            return null;
        }
        try {
            // Signature and certificate are stored as URL-safe Base64 and decoded here; the signed
            // data stays encoded until it has been verified.
            byte[] signature = Base64.decode(streamRpkSignature.signature, Base64.URL_SAFE);
            InputStream inStream =
                new ByteArrayInputStream(Base64.decode(streamRpkSignature.certificate, Base64.URL_SAFE));
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(inStream);
            if (cert == null) {
                QGLog.e(TAG, "fail to generate Certificate from streamRpkSignature");
                return null;
            }
            // Checks run in order: chain trust, then subject OU, then the signature, so no
            // signature is verified against a certificate that failed either earlier check.
            boolean isCertificateTrusted =
                CertificateVerifier.getInstance().verifyCertChain(Collections.singletonList(cert));
            if (!isCertificateTrusted) {
                QGLog.e(TAG, " the certificate is illegal");
                return null;
            }
            if (!verifySubjectAttr(cert)) {
                QGLog.e(TAG, " the subject attr of the certificate is illegal");
                return null;
            }
            sig.initVerify(cert);
            // The signature covers the signed-data bytes exactly as stored, that is, still as
            // Base64 text.
            sig.update(streamRpkSignature.signedData);
            if (!sig.verify(signature)) {
                QGLog.e(TAG, " verify signedData failed");
                return null;
            }
            // Only after verification is the payload decoded and returned as UTF-8 text.
            byte[] signedDataBase64Decode = Base64.decode(streamRpkSignature.signedData, Base64.URL_SAFE);
            return new String(signedDataBase64Decode, DEFAULT_ENCODEING);
        } catch (UnsupportedEncodingException exp) {
            QGLog.e(TAG, " UnsupportedEncodingException: " + exp.getMessage());
        } catch (NoSuchAlgorithmException exp) {
            QGLog.e(TAG, " NoSuchAlgorithmExceptionException: " + exp.getMessage());
        } catch (CertificateException exp) {
            QGLog.e(TAG, " CertificateException: " + exp.getMessage());
        } catch (SignatureException exp) {
            QGLog.e(TAG, " SignatureException: " + exp.getMessage());
        } catch (InvalidKeyException exp) {
            QGLog.e(TAG, " InvalidKeyException: " + exp.getMessage());
        } catch (Exception exp) {
            QGLog.e(TAG, " Exception: " + exp.getMessage());
        }
        return null;
    }

    /**
     * Accepts the certificate only if the first OU attribute of its subject equals
     * CertificateVerifier's organization unit. The subject is split on commas and each part on
     * "=", with no trimming, so only a part whose key text is exactly "OU" counts; e.g.
     * "CN=x,OU=y" passes when the expected unit is "y". Later OU parts are never examined, and a
     * subject with no OU is rejected.
     */
    private static boolean verifySubjectAttr(Certificate cert) {
        String subjectStr = ((X509Certificate) cert).getSubjectDN().getName();
        if (TextUtils.isEmpty(subjectStr)) {
            return false;
        }
        String[] subjects = subjectStr.split(",");
        for (String sub : subjects) {
            String[] temp = sub.split("=");
            if (temp.length < 2) {
                continue;
            }
            if (temp[0].equals(TYPE_OU)) {
                if (TextUtils.isEmpty(temp[1])) {
                    return false;
                }
                return temp[1].equals(CertificateVerifier.getInstance().getOrganizationUnit());
            }
        }
        return false;
    }
}
