/*
 * Encodes key material as an ASN.1 object: a version of 1, the private key data, a public-key info
 * built from curve and seed, the parameters and the order are gathered into one vector wrapped in
 * org.bouncycastle.asn1.p.
 */
package com.tortetia.litegames;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;

public class EcPrivateKeyInfo extends ASN1Object
  implements ASNEncodable
{
  private static final BigInteger VERSION = BigInteger.valueOf(1L);

  private PrivateKeyData privateKeyData;

  private Asn1ObjectWrapper parameters;

  private byte[] seed;

  private Curve curve;

  private BigInteger order;

  private BigInteger cofactor;

  @Override
  public ASN1Primitive toASN1Primitive()
  {
    ASN1EncodableVector v = new ASN1EncodableVector(6);
    v.add(new org.bouncycastle.asn1.d(VERSION));
    v.add(this.privateKeyData);
    v.add(new EcPublicKeyInfo(this.curve, this.seed));
    v.add(this.parameters);
    v.add(new org.bouncycastle.asn1.d(this.order));
    // The cofactor is optional, so the vector has five elements without it and six with it.
    if (this.cofactor != null) {
      v.add(new org.bouncycastle.asn1.d(this.cofactor));
    }
    return new org.bouncycastle.asn1.p(v);
  }
}
