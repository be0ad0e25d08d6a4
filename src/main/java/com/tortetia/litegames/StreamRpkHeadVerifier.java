/*
 * Parses a big-endian signed block into length-prefixed signer entries, takes the entry with ID
 * 257 and reads from it an algorithm ID plus three length-prefixed fields: signed data, signature
 * and certificate. verify then requires algorithm 259, Base64-decodes the signature and
 * certificate, and builds an X.509 certificate. CertificateVerifier must accept that certificate
 * as a one-element chain, and its subject OU must equal the product type. The signature is checked
 * with SHA256withRSA over the raw signed-data bytes, which are then Base64-decoded and returned as
 * UTF-8 text. Failures are logged and yield null instead of an exception. The helpers keep no
 * state; they only advance buffer positions.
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

public class StreamRpkHeadVerifier {
    /**
     * Splits one signer entry into a leading 4-byte ID and the rest of the buffer as its data;
     * e.g. bytes 00 00 01 01 followed by N bytes give ID 257 and an N-byte data view.
     */
    private static StreamRpkHeadVerifier.SignerInfo readSignerInfo(ByteBuffer apkSignatureSchemeBlock)
        throws IOException {
        if (apkSignatureSchemeBlock.remaining() < 4) {
            throw new IOException(
                "Remaining buffer too short to contain length of int field. Remaining: " +
                    apkSignatureSchemeBlock.remaining());
        } else {
            int id = apkSignatureSchemeBlock.getInt();
            // The slice is a view over the remaining bytes and shares content with the entry
            // buffer.
            ByteBuffer data = apkSignatureSchemeBlock.slice();
            return new SignerInfo(id, data);
        }
    }

    /**
     * Returns a view of the next length bytes and advances the source past them; e.g. position 10
     * and length 6 yield bytes 10 to 15 and leave the position at 16 with the limit unchanged.
     */
    private static ByteBuffer sliceBuffer(ByteBuffer buffer, int length) throws BufferUnderflowException {
        if (length < 0) {
            throw new IllegalArgumentException("size: " + length);
        }
        int oldLimit = buffer.limit();
        int oldPos = buffer.position();
        int endPos = oldPos + length;
        // The endPos >= oldPos test rejects an int overflow of oldPos + length, which would
        // otherwise wrap to a negative end.
        if (endPos >= oldPos && endPos <= oldLimit) {
            ByteBuffer result;
            buffer.limit(endPos);
            try {
                result = buffer.slice();
                // A slice starts out big-endian, so the source's byte order is copied onto it.
                result.order(buffer.order());
                buffer.position(endPos);
            } finally {
                // The limit is restored in finally, so the source buffer keeps its full range even
                // if slicing throws.
                buffer.limit(oldLimit);
            }

            return result;
        } else {
            throw new BufferUnderflowException();
        }
    }

    /**
     * Reads consecutive length-prefixed signer entries until the block is used up; on any parse
     * error it logs and returns the entries read so far, possibly none.
     */
    private static ArrayList<SignerInfo> parseSignerInfos(byte[] signedBlock) {
        ArrayList<StreamRpkHeadVerifier.SignerInfo> signerInfos = new ArrayList<>();
        try {
            // A null block makes wrap throw, which the catch turns into an empty list.
            ByteBuffer apkBlock = ByteBuffer.wrap(signedBlock);
            apkBlock.order(ByteOrder.BIG_ENDIAN);
            while (apkBlock.hasRemaining()) {
                ByteBuffer signerInfoBlock = readLengthPrefixedBuffer(apkBlock);
                SignerInfo signerInfo = readSignerInfo(signerInfoBlock);
                signerInfos.add(signerInfo);
            }
        } catch (Exception e) {
            FastLogUtils.e("StreamRpkHeadVerifier", " fail to generate SignerInfo from signedBlock: " + e.getMessage());
        }
        return signerInfos;
    }

    /**
     * Reads a 4-byte big-endian length and returns a view of exactly that many following bytes,
     * moving the source past them.
     */
    private static ByteBuffer readLengthPrefixedBuffer(ByteBuffer apkSignatureSchemeBlock) throws IOException {
        if (apkSignatureSchemeBlock.remaining() < 4) {
            throw new IOException(
                "Remaining buffer too short to contain length of int field. Remaining: " +
                    apkSignatureSchemeBlock.remaining());
        } else {
            int length = apkSignatureSchemeBlock.getInt();
            // A negative length throws IllegalArgumentException rather than IOException; every
            // caller catches Exception, so both end as a logged failure.
            if (length < 0) {
                throw new IllegalArgumentException("Negative length");
            } else if (length > apkSignatureSchemeBlock.remaining()) {
                throw new IOException(
                    "the specific length buffer field longer than remaining buffer. Field length: " +
                        length + ", remaining: " + apkSignatureSchemeBlock.remaining());
            } else {
                return sliceBuffer(apkSignatureSchemeBlock, length);
            }
        }
    }

    /**
     * verify
     *
     * @param signedBlock Signed Block
     * @return SignedStreamRpkHead
     */
    public static synchronized String verify(byte[] signedBlock) {
        String verifiedSInfoStr;
        // An empty list means not even one complete signer entry could be read.
        ArrayList<SignerInfo> signerInfoList = parseSignerInfos(signedBlock);
        if (signerInfoList.size() == 0) {
            FastLogUtils.e("StreamRpkHeadVerifier", " fail to get signerInfo from signedBlock");
            verifiedSInfoStr = null;
        } else {
            ByteBuffer streamRpkSignatureBuffer = null;

            // The loop does not stop at a match, so if several entries carry ID 257 the last one
            // is used.
            for (StreamRpkHeadVerifier.SignerInfo signerInfo : signerInfoList) {
                if (signerInfo.blockId == 257) {
                    streamRpkSignatureBuffer = signerInfo.blockBuffer;
                }
            }

            if (streamRpkSignatureBuffer == null) {
                FastLogUtils.e("StreamRpkHeadVerifier", " fail to get stream rpk head signature from signedBlock");
                return null;
            }

            StreamRpkHeadVerifier.StreamRpkSignature streamRpkSignature = StreamRpkHeadVerifier.StreamRpkSignature
                .parse(streamRpkSignatureBuffer);
            // A null parse result and any algorithm ID other than 259 share the same rejection
            // path.
            if (streamRpkSignature != null && streamRpkSignature.algorithmId == 259) {
                try {
                    // Both fields are stored Base64-encoded; decode errors throw
                    // IllegalArgumentException, caught by the generic handler.
                    byte[] signByte = Base64.decode(streamRpkSignature.signature, 8);
                    byte[] certByte = Base64.decode(streamRpkSignature.certificate, 8);
                    ByteArrayInputStream certByteIn = new ByteArrayInputStream(certByte);
                    Signature signature = Signature.getInstance("SHA256withRSA");

                    java.security.cert.CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    java.security.cert.Certificate certificate = certificateFactory.generateCertificate(certByteIn);
                    if (certificate == null) {
                        FastLogUtils.e("StreamRpkHeadVerifier", "fail to generate Certificate from streamRpkSignature");
                        return null;
                    }

                    // The certificate must pass the chain check and the subject OU check before it
                    // is used to verify the signature.
                    boolean isCertificateValid = CertificateVerifier.getInstance()
                        .verifyCertificateChain(Collections.singletonList(certificate));
                    if (!isCertificateValid) {
                        FastLogUtils.e("StreamRpkHeadVerifier", " the certificate is illegal");
                        return null;
                    }

                    if (!isSubjectOuValid(certificate)) {
                        FastLogUtils.e("StreamRpkHeadVerifier", " the subject attr of the certificate is illegal");
                        return null;
                    }

                    // The signature covers the signed-data bytes exactly as stored, still
                    // Base64-encoded; decoding happens only after verification succeeds.
                    signature.initVerify(certificate);
                    signature.update(streamRpkSignature.signedData);
                    if (!signature.verify(signByte)) {
                        FastLogUtils.e("StreamRpkHeadVerifier", " verify signedData failed");
                        return null;
                    }
                    // The returned text is the decoded signed data read as UTF-8.
                    verifiedSInfoStr = new String(Base64.decode(streamRpkSignature.signedData, 8), "UTF-8");
                    return verifiedSInfoStr;
                } catch (UnsupportedEncodingException e) {
                    FastLogUtils.e("StreamRpkHeadVerifier", " UnsupportedEncodingException: " + e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    FastLogUtils.e("StreamRpkHeadVerifier", " NoSuchAlgorithmExceptionException: " + e.getMessage());
                } catch (CertificateException e) {
                    FastLogUtils.e("StreamRpkHeadVerifier", " CertificateException: " + e.getMessage());
                } catch (SignatureException e) {
                    FastLogUtils.e("StreamRpkHeadVerifier", " SignatureException: " + e.getMessage());
                } catch (InvalidKeyException e) {
                    FastLogUtils.e("StreamRpkHeadVerifier", " InvalidKeyException: " + e.getMessage());
                } catch (Exception e) {
                    FastLogUtils.e("StreamRpkHeadVerifier", " Exception: " + e.getMessage());
                }

                // Reached only after one of the catch blocks has logged an exception.
                return null;
            } else {
                FastLogUtils
                    .e("StreamRpkHeadVerifier",
                        " fail to generate stream rpk head signature from signedBlockBuffer or the algorithmId is error");
                return null;
            }
        }
        return verifiedSInfoStr;
    }

    /**
     * Accepts the certificate only when the first subject DN part whose key is exactly "OU" has a
     * non-empty value equal to CertificateVerifier's product type; later OU parts are never looked
     * at.
     */
    private static boolean isSubjectOuValid(java.security.cert.Certificate certificate) {
        String subject = ((X509Certificate) certificate).getSubjectDN().getName();
        if (TextUtils.isEmpty(subject)) {
            return false;
        } else {
            // The DN is split naively on ',' and then '='; e.g. "CN=x,OU=y" gives the parts "CN=x"
            // and "OU=y", and "OU=y" yields key "OU" and value "y".
            String[] dnSplit = subject.split(",");
            int count = dnSplit.length;

            for (int i = 0; i < count; ++i) {
                String dnPart = dnSplit[i];
                String[] dnElementSplit = dnPart.split("=");
                // Parts without '=' or with a different key are skipped; the first "OU" part
                // decides the result at once.
                if (dnElementSplit.length >= 2 && dnElementSplit[0].equals("OU")) {
                    if (TextUtils.isEmpty(dnElementSplit[1])) {
                        return false;
                    }

                    return dnElementSplit[1].equals(CertificateVerifier.getInstance().getProductType());
                }
            }

            return false;
        }
    }

    /**
     * Raw signer entry: its numeric ID and a view over its data bytes.
     */
    private static class SignerInfo {
        private final int blockId;
        private final ByteBuffer blockBuffer;

        private SignerInfo(int blockId, ByteBuffer blockBuffer) {
            this.blockId = blockId;
            this.blockBuffer = blockBuffer;
        }
    }

    /**
     * Decoded signature entry holding the algorithm ID and byte copies of the signed data, the
     * signature and the certificate, the last two still Base64-encoded.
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
         * Expects a 4-byte algorithm ID followed by three length-prefixed fields in this order;
         * any bytes after the third field are ignored, and a short or malformed buffer returns
         * null.
         */
        private static StreamRpkHeadVerifier.StreamRpkSignature parse(ByteBuffer buffer) {
            String msg;
            if (buffer.remaining() < 4) {
                msg = " fail to generate StreamRpkSignature, the Remaining buffer too short to contain length of algorithmId field.";
                FastLogUtils.e("StreamRpkHeadVerifier", msg);
                return null;
            } else {
                int algorithmId = buffer.getInt();

                try {
                    ByteBuffer signedData = StreamRpkHeadVerifier.readLengthPrefixedBuffer(buffer);
                    ByteBuffer signature = StreamRpkHeadVerifier.readLengthPrefixedBuffer(buffer);
                    ByteBuffer certificate = StreamRpkHeadVerifier.readLengthPrefixedBuffer(buffer);
                    // Each field is copied out of its view into its own array, so the result does
                    // not depend on the buffer's later position.
                    byte[] signedDataBytes = new byte[signedData.remaining()];
                    signedData.get(signedDataBytes);
                    byte[] signatureBytes = new byte[signature.remaining()];
                    signature.get(signatureBytes);
                    byte[] certificateBytes = new byte[certificate.remaining()];
                    certificate.get(certificateBytes);
                    return new StreamRpkSignature(algorithmId, signedDataBytes, signatureBytes, certificateBytes);
                } catch (Exception e) {
                    msg = " fail to generate StreamRpkSignature due to " + e.getMessage();
                    FastLogUtils.e("StreamRpkHeadVerifier", msg);
                    return null;
                }
            }
        }
    }
}
