/*
 * Abstract Bouncy Castle ASN.1 object base that adds no members; concrete subclasses supply the
 * encoding.
 */
package com.tortetia.litegames;

public abstract class Asn1ObjectWrapper extends org.bouncycastle.asn1.ASN1Object {
}
