/*
 * Verifies the signed block that comes with a streamed rpk head and returns its signed text.
 * verifyAndDecodeSignedBlock drives the flow. getSignerInfoList splits the big-endian block into
 * length-prefixed signer entries. The entry whose id is STREAM_RPK_HEAD_SIGNATURE is parsed by
 * StreamRpkSignature.generateSignature into data, signature and certificate fields. The
 * certificate must then pass CertificateVerifier and a subject OU check before the SHA256withRSA
 * signature over the data is verified. getSpecificLengthBuffer and getByteBuffer cut each field
 * out of a shared buffer by moving its position, so fields must be read in layout order, and
 * failures are logged and turned into a null result.
 */
package com.huawei.hbs2.framework.security;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hbs2.framework.helpers.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;

/**
 * StreamRpkHeadSignedBlockVerifier
 */
public class StreamRpkHeadSignedBlockVerifier {
    private static final String TAG = "StreamRpkHeadVerifier";
    private static final String DEFAULT_ENCODEING = "UTF-8";

    /**
     * Signature scheme used to check the head; verifyAndDecodeSignedBlock only reaches it for
     * blocks whose algorithm id is RSA_WITH_SHA256.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    // signature id of rpk head file in rpk signedBlockBuffer
    private static final int STREAM_RPK_HEAD_SIGNATURE = 0x0101;
    // signature algorithm id : RSA
    private static final int RSA_WITH_SHA256 = 0x0103;
    /**
     * Attribute type whose first value in the certificate subject must equal CertificateVerifier's
     * check attribute.
     */
    private static final String TYPE_OU = "OU";
    /**
     * Byte width of every int read from the block: signature ids, the algorithm id and all length
     * prefixes, read big-endian.
     */
    private static final int INTEGER_LENGTH = 4;

    /**
     * One entry of the signed block: the int id after its length prefix, and a view of every byte
     * after that id which shares content with the caller's array.
     */
    private static class SignerInfo {
        // signature id
        private final int signatureId;
        // signature block
        private final ByteBuffer signatureBlock;

        private SignerInfo(int signatureId, ByteBuffer signatureBlock) {
            this.signatureId = signatureId;
            this.signatureBlock = signatureBlock;
        }
    }

    /**
     * Parsed head signature; the three arrays are copies of the block fields, still in URL-safe
     * Base64 form until verifyAndDecodeSignedBlock decodes them.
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
         * Reads an int algorithm id followed by three length-prefixed fields in fixed order:
         * signed data, signature, certificate. For example, after the id, bytes 00 00 00 03 plus
         * three data bytes give a 3-byte signedData, and the next prefix starts the signature.
         * Returns null when the id or any field does not fit; bytes left after the certificate are
         * ignored.
         */
        private static StreamRpkSignature generateSignature(ByteBuffer signedBlockBuffer) {
            if (signedBlockBuffer.remaining() < INTEGER_LENGTH) {
                LogUtil.error("StreamRpkHeadVerifier fail to generate StreamRpkSignature, " +
                    "the Remaining buffer too short to contain length of algorithmId field.");
                return null;
            }

            // The id is not checked here; the caller rejects any value other than RSA_WITH_SHA256.
            int algorithmId = signedBlockBuffer.getInt();

            try {
                // get the data need to be signed
                ByteBuffer dataBuffer = getSpecificLengthBuffer(signedBlockBuffer);
                // get the signature of the rpk head file
                ByteBuffer signatureBuffer = getSpecificLengthBuffer(signedBlockBuffer);
                // get the certificate of the private key which to sign the rpk head file
                ByteBuffer certificateBuffer = getSpecificLengthBuffer(signedBlockBuffer);
                // Copying each slice into its own array frees the result from later buffer
                // position changes.
                byte[] dataByte = new byte[dataBuffer.remaining()];
                dataBuffer.get(dataByte);
                byte[] signatureByte = new byte[signatureBuffer.remaining()];
                signatureBuffer.get(signatureByte);
                byte[] certificateByte = new byte[certificateBuffer.remaining()];
                certificateBuffer.get(certificateByte);

                return new StreamRpkSignature(algorithmId, dataByte, signatureByte, certificateByte);
            } catch (Exception e) {
                // Reached when a length prefix is missing, negative or larger than what is left.
                LogUtil.error("StreamRpkHeadVerifier fail to generate StreamRpkSignature due to " + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Splits one signer entry into its leading int id and the remaining bytes; fewer than four
     * bytes throws IOException.
     */
    private static SignerInfo generateSignerInfoFromBuffer(ByteBuffer signerInfo)
        throws IOException {
        // get signature id
        if (signerInfo.remaining() < INTEGER_LENGTH) {
            throw new IOException(
                "Remaining buffer too short to contain length of int field." +
                    " Remaining: " + signerInfo.remaining());
        }
        int signatureId = signerInfo.getInt();

        // get signature block
        ByteBuffer signatureBlock = signerInfo.slice();
        // The slice starts just past the id, so the block holds everything up to the entry's
        // limit.
        return new SignerInfo(signatureId, signatureBlock);
    }

    // slices the next size bytes of source and advances its position past them
    private static ByteBuffer getByteBuffer(ByteBuffer source, int size)
        throws BufferUnderflowException {
        if (size < 0) {
            throw new IllegalArgumentException("size: " + size);
        }
        int originalLimit = source.limit();
        int originalPosition = source.position();
        // The first test catches int overflow, since position 10 plus size Integer.MAX_VALUE wraps
        // negative; the second catches a field running past the data.
        int limit = originalPosition + size;
        if (limit < originalPosition || limit > originalLimit) {
            throw new BufferUnderflowException();
        }
        // Narrowing the limit makes slice() cover exactly size bytes. Example: position 4, limit
        // 20, size 8 gives bytes 4 to 11 and leaves the source at position 12.
        source.limit(limit);
        try {
            ByteBuffer result = source.slice();
            // slice() does not keep the source's byte order, so it is copied for later int reads.
            result.order(source.order());
            source.position(limit);
            return result;
        } finally {
            // Restoring the limit in finally keeps the bytes after this field readable from
            // source.
            source.limit(originalLimit);
        }
    }

    /**
     * Walks the block as a series of [int length][entry] records, turning each into a SignerInfo.
     * On a malformed record the error is logged and the entries parsed before it are returned, so
     * the list may be partial or empty but is not null.
     */
    private static ArrayList<SignerInfo> getSignerInfoList(byte[] signedBlockByte) {
        ArrayList<SignerInfo> signerInfoList = new ArrayList<>();
        try {
            ByteBuffer signedBlockBuffer = ByteBuffer.wrap(signedBlockByte);
            signedBlockBuffer.order(ByteOrder.BIG_ENDIAN);
            // Each pass moves the position past one whole record; the loop ends when the buffer is
            // used up.
            while (signedBlockBuffer.hasRemaining()) {
                ByteBuffer signerInfoBuffer = getSpecificLengthBuffer(signedBlockBuffer);
                SignerInfo signerInfo = generateSignerInfoFromBuffer(signerInfoBuffer);
                signerInfoList.add(signerInfo);
            }
        } catch (Exception e) {
            LogUtil.error("StreamRpkHeadVerifier fail to generate SignerInfo from signedBlock: " + e.getMessage());
        }
        return signerInfoList;
    }

    /**
     * Reads an int length prefix and returns a slice of exactly that many following bytes, leaving
     * the source just after them. A short prefix or field throws IOException, a negative length
     * IllegalArgumentException.
     */
    private static ByteBuffer getSpecificLengthBuffer(ByteBuffer signerInfo)
        throws IOException {
        if (signerInfo.remaining() < INTEGER_LENGTH) {
            throw new IOException(
                "Remaining buffer too short to contain length of int field." +
                    " Remaining: " + signerInfo.remaining());
        }
        int length = signerInfo.getInt();

        if (length < 0) {
            throw new IllegalArgumentException("Negative length");
        } else if (length > signerInfo.remaining()) {
            throw new IOException("the specific length buffer field longer than remaining buffer." +
                " Field length: " + length + ", remaining: " + signerInfo.remaining());
        }
        return getByteBuffer(signerInfo, length);
    }

    /**
     * verify the signedBlockByte of the rpk head file
     *
     * @param signedBlockByte signedBlockByte
     * @return rpk head file signed data
     */
    public static String verifyAndDecodeSignedBlock(byte[] signedBlockByte) {
        ArrayList<SignerInfo> signerInfoArrayList = getSignerInfoList(signedBlockByte);
        if (signerInfoArrayList.size() == 0) {
            LogUtil.error("StreamRpkHeadVerifier" + " fail to get signerInfo from signedBlock");
            return null;
        }
        ByteBuffer streamRpkSignatureBuffer = null;
        // There is no break, so if several entries carry the head id, the last one in the block is
        // used.
        for (SignerInfo signerInfo : signerInfoArrayList) {
            if (signerInfo.signatureId == STREAM_RPK_HEAD_SIGNATURE) {
                streamRpkSignatureBuffer = signerInfo.signatureBlock;
            }
        }
        if (streamRpkSignatureBuffer == null) {
            LogUtil.error("StreamRpkHeadVerifier" + " fail to get stream rpk head signature from signedBlock");
            return null;
        }

        StreamRpkSignature streamRpkSignature = StreamRpkSignature.generateSignature(streamRpkSignatureBuffer);
        if (streamRpkSignature == null || streamRpkSignature.algorithmId != RSA_WITH_SHA256) {
            LogUtil.error("StreamRpkHeadVerifier" + " fail to generate stream rpk head signature from signedBlockBuffer" +
                " or the algorithmId is error");
            return null;
        }
        try {
            // Signature and certificate are stored as URL-safe Base64 text; malformed text makes
            // decode throw IllegalArgumentException, which the last catch turns into null.
            byte[] signature = Base64.decode(streamRpkSignature.signature, Base64.URL_SAFE);
            byte[] certBytes = Base64.decode(streamRpkSignature.certificate, Base64.URL_SAFE);
            ByteArrayInputStream bais = new ByteArrayInputStream(certBytes);
            Signature streamRpkSignatureEngine = Signature.getInstance(SIGNATURE_ALGORITHM);
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(bais);
            if (certificate == null) {
                LogUtil.error("fail to generate Certificate from streamRpkSignature");
                return null;
            }
            // The certificate goes to CertificateVerifier as a one-element chain; the signature is
            // checked only if this and the OU check both pass.
            boolean isCertificateChain = CertificateVerifier.getInstance()
                .verifyCertificateChain(Collections.singletonList(certificate));
            if (!isCertificateChain) {
                LogUtil.error("StreamRpkHeadVerifier" + " the certificate is illegal");
                return null;
            }

            if (!verifySubjectAttr(certificate)) {
                LogUtil.error("StreamRpkHeadVerifier" + " the subject attr of the certificate is illegal");
                return null;
            }
            // The signature covers signedData exactly as stored, that is the Base64 text, not its
            // decoded content.
            streamRpkSignatureEngine.initVerify(certificate);
            streamRpkSignatureEngine.update(streamRpkSignature.signedData);
            if (!streamRpkSignatureEngine.verify(signature)) {
                LogUtil.error("StreamRpkHeadVerifier" + " verify signedData failed");
                return null;
            }
            // Only after verification succeeds is the data decoded from Base64 and read as UTF-8
            // to form the result.
            String signedData = new String(Base64.decode(streamRpkSignature.signedData,
                Base64.URL_SAFE), DEFAULT_ENCODEING);
            return signedData;
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("StreamRpkHeadVerifier" + " UnsupportedEncodingException: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("StreamRpkHeadVerifier" + " NoSuchAlgorithmExceptionException: " + e.getMessage());
        } catch (CertificateException e) {
            LogUtil.error("StreamRpkHeadVerifier" + " CertificateException: " + e.getMessage());
        } catch (SignatureException e) {
            LogUtil.error("StreamRpkHeadVerifier" + " SignatureException: " + e.getMessage());
        } catch (InvalidKeyException e) {
            LogUtil.error("StreamRpkHeadVerifier" + " InvalidKeyException: " + e.getMessage());
        } catch (Exception e) {
            // Catch-all for runtime errors such as bad Base64; like the other catches it falls
            // through to return null.
            LogUtil.error("StreamRpkHeadVerifier" + " Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * verify whether the ou of the certificate equals the check attr of the CertificateVerifier
     *
     * @param certificate the certificate to check
     * @return true if the first ou of the certificate equals the check attr, else false
     */
    private static boolean verifySubjectAttr(Certificate certificate) {
        X509Certificate x509Certificate = (X509Certificate) certificate;
        Principal principal = x509Certificate.getSubjectDN();
        String subject = principal.getName();
        if (TextUtils.isEmpty(subject)) {
            return false;
        }
        // Example: subject CN=app,OU=team,O=org splits into CN=app, OU=team and O=org; the OU
        // token yields team, which is compared with the check attribute. Tokens are not trimmed.
        String[] attrs = subject.split(",");
        for (String attr : attrs) {
            String[] values = attr.split("=");
            if (values.length < 2) {
                continue;
            }
            // Only the first OU token decides; later OU values are never examined, and a subject
            // without one fails.
            if (values[0].equals(TYPE_OU)) {
                if (TextUtils.isEmpty(values[1])) {
                    return false;
                } else {
                    return values[1].equals(CertificateVerifier.getInstance().getCheckAttr());
                }
            }
        }
        return false;
    }
}
