/*
 * Declares a fixed tree of ASN.1 object identifiers as constants, most derived from a few roots.
 * Each constant built with branch appends the given dotted arcs to its parent, so a node's full
 * identifier is the parent's string plus the suffix. The roots are constructed directly from full
 * dotted strings.
 */
package com.huawei.gamebox;

/**
 * Interface fields are implicitly public static final and set in textual order; every branch call
 * uses a constant declared above it, and moving a child above its parent is an illegal forward
 * reference that won't compile.
 */
public interface X962Oids {
    org.bouncycastle.asn1.ASN1ObjectIdentifier ansiX962 = new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.10045");
    /**
     * Resolves to 1.2.840.10045.1; its child x962Part1Sub1 is 1.2.840.10045.1.1.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part1 = ansiX962.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part1Sub1 = x962Part1.branch("1");
    /**
     * Hangs under x962Part1, not the root: 1.2.840.10045.1.2.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part2 = x962Part1.branch("2");
    /**
     * A suffix of "3.1" adds two arcs, giving 1.2.840.10045.1.2.3.1; the next two give
     * 1.2.840.10045.1.2.3.2 and 1.2.840.10045.1.2.3.3.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part2Sub1 = x962Part2.branch("3.1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part2Sub2 = x962Part2.branch("3.2");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part2Sub3 = x962Part2.branch("3.3");
    /**
     * Resolves to 1.2.840.10045.4, with x962Part4Sub1 as 1.2.840.10045.4.1.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part4 = ansiX962.branch("4");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part4Sub1 = x962Part4.branch("1");
    /**
     * A separate node from x962Part2: this is 1.2.840.10045.2 and its child is 1.2.840.10045.2.1.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part2Root = ansiX962.branch("2");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part2Root1 = x962Part2Root.branch("1");
    /**
     * Extends x962Part4 to 1.2.840.10045.4.3, whose four children run from 1.2.840.10045.4.3.1 to
     * 1.2.840.10045.4.3.4.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part4Sub3 = x962Part4.branch("3");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part4Sub3Sub1 = x962Part4Sub3.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part4Sub3Sub2 = x962Part4Sub3.branch("2");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part4Sub3Sub3 = x962Part4Sub3.branch("3");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part4Sub3Sub4 = x962Part4Sub3.branch("4");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3 = ansiX962.branch("3");
    /**
     * Resolves to 1.2.840.10045.3.0; the twenty constants below are its children, and each name's
     * number equals its last arc, so x962Curve20 is 1.2.840.10045.3.0.20.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub0 = x962Part3.branch("0");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve1 = x962Part3Sub0.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve2 = x962Part3Sub0.branch("2");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve3 = x962Part3Sub0.branch("3");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve4 = x962Part3Sub0.branch("4");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve5 = x962Part3Sub0.branch("5");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve6 = x962Part3Sub0.branch("6");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve7 = x962Part3Sub0.branch("7");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve8 = x962Part3Sub0.branch("8");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve9 = x962Part3Sub0.branch("9");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve10 = x962Part3Sub0.branch("10");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve11 = x962Part3Sub0.branch("11");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve12 = x962Part3Sub0.branch("12");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve13 = x962Part3Sub0.branch("13");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve14 = x962Part3Sub0.branch("14");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve15 = x962Part3Sub0.branch("15");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve16 = x962Part3Sub0.branch("16");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve17 = x962Part3Sub0.branch("17");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve18 = x962Part3Sub0.branch("18");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve19 = x962Part3Sub0.branch("19");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Curve20 = x962Part3Sub0.branch("20");
    /**
     * Resolves to 1.2.840.10045.3.1, with seven children from 1.2.840.10045.3.1.1 to
     * 1.2.840.10045.3.1.7.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1 = x962Part3.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1Sub1 = x962Part3Sub1.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1Sub2 = x962Part3Sub1.branch("2");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1Sub3 = x962Part3Sub1.branch("3");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1Sub4 = x962Part3Sub1.branch("4");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1Sub5 = x962Part3Sub1.branch("5");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1Sub6 = x962Part3Sub1.branch("6");
    org.bouncycastle.asn1.ASN1ObjectIdentifier x962Part3Sub1Sub7 = x962Part3Sub1.branch("7");
    /**
     * These two are built from full strings, not from ansiX962, and share the prefix
     * 1.2.840.10040.4.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier dsaAlgorithm = new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.10040.4.1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dsaSignature = new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.10040.4.3");
    /**
     * Separate root; its three children are 1.3.133.16.840.63.0.2, 1.3.133.16.840.63.0.3 and
     * 1.3.133.16.840.63.0.16.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier secgRoot = new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.133.16.840.63.0");
    org.bouncycastle.asn1.ASN1ObjectIdentifier secgPart2 = secgRoot.branch("2");
    org.bouncycastle.asn1.ASN1ObjectIdentifier secgPart3 = secgRoot.branch("3");
    org.bouncycastle.asn1.ASN1ObjectIdentifier secgPart16 = secgRoot.branch("16");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPublicNumber = new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.10046");
    /**
     * A two-arc suffix: 1.2.840.10046.2.1.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart2Sub1 = dhPublicNumber.branch("2.1");
    /**
     * Resolves to 1.2.840.10046.3, parent of eight children from 1.2.840.10046.3.1 to
     * 1.2.840.10046.3.8.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3 = dhPublicNumber.branch("3");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub1 = dhPart3.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub2 = dhPart3.branch("2");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub3 = dhPart3.branch("3");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub4 = dhPart3.branch("4");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub5 = dhPart3.branch("5");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub6 = dhPart3.branch("6");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub7 = dhPart3.branch("7");
    org.bouncycastle.asn1.ASN1ObjectIdentifier dhPart3Sub8 = dhPart3.branch("8");
    /**
     * Separate root; teletrustPart1 is 1.3.133.16.840.9.44.1 and its two children end in .1.1 and
     * .1.2.
     */
    org.bouncycastle.asn1.ASN1ObjectIdentifier teletrustRoot = new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.133.16.840.9.44");
    org.bouncycastle.asn1.ASN1ObjectIdentifier teletrustPart1 = teletrustRoot.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier teletrustPart1Sub1 = teletrustPart1.branch("1");
    org.bouncycastle.asn1.ASN1ObjectIdentifier teletrustPart1Sub2 = teletrustPart1.branch("2");
}
