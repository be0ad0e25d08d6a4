/*
 * Holds a curve and a public-key byte array, and at construction records which field-type
 * constant, PRIME_FIELD or BINARY_FIELD, matches the curve. toASN1Primitive builds a three-slot
 * vector, adds the key bytes only when present, and wraps the vector for output.
 */
package com.tortetia.litegames;

/**
 * EcPublicKeyInfo
 *
 */
public class EcPublicKeyInfo extends org.bouncycastle.asn1.e implements ASNEncodable {
    private byte[] encodedPoint;
    private org.bouncycastle.asn1.f curveOid = null;
    private Curve curve;

    /**
     * EcPublicKeyInfo
     *
     * @param curve Curve
     * @param publicKey byte[]
     */
    public EcPublicKeyInfo(Curve curve, byte[] publicKey) {
        this.curve = curve;
        this.encodedPoint = ByteUtils2.cloneBytes(publicKey);
        resolveCurveOid();
    }

    /**
     * Asks CurveTypeChecker for prime field first, then binary field; any other curve kind makes
     * the constructor throw IllegalArgumentException, so every constructed object has a non-null
     * curveOid.
     */
    private void resolveCurveOid() {
        if (CurveTypeChecker.isPrimeFieldCurve(curve)) {
            curveOid = PRIME_FIELD;
        } else {
            if (CurveTypeChecker.isBinaryFieldCurve(curve)) {
                curveOid = BINARY_FIELD;
            } else {
                throw new IllegalArgumentException("This type of ECCurve is not implemented");
            }
        }
    }

    @Override
    public org.bouncycastle.asn1.h toASN1Primitive() {
        org.bouncycastle.asn1.c_2 vector = new org.bouncycastle.asn1.c_2(3);

        if (curveOid.h(PRIME_FIELD)) {
            throw new NullPointerException();
        } else {
            if (curveOid.h(BINARY_FIELD)) {
                throw new NullPointerException();
            }
        }

        // A null key array is left out, giving an empty vector.
        if (encodedPoint != null) {
            vector.a(new org.bouncycastle.asn1.n(encodedPoint));
        }

        return new org.bouncycastle.asn1.p(vector);
    }
}
