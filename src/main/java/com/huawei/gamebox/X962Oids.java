package com.huawei.gamebox;

/**
 * Interface fields are implicitly public static final and initialize in text order. A field built
 * from another must stay below it, because a simple-name forward reference does not compile.
 */
public interface X962Oids {
    /**
     * Root string. The fields down to x962Part3Sub1Sub7 are built by calling c on it or on a field
     * already built from it.
     */
    org.bouncycastle.asn1.q ansiX962 = new org.bouncycastle.asn1.q("1.2.840.10045");
    org.bouncycastle.asn1.q x962Part1 = ansiX962.c("1");
    org.bouncycastle.asn1.q x962Part1Sub1 = x962Part1.c("1");
    /**
     * Go by the chain, not the names. x962Part2 is built from x962Part1, while x962Part2Root is
     * built straight from ansiX962.
     */
    org.bouncycastle.asn1.q x962Part2 = x962Part1.c("2");
    /**
     * One c call here takes a two-part argument such as "3.1".
     */
    org.bouncycastle.asn1.q x962Part2Sub1 = x962Part2.c("3.1");
    org.bouncycastle.asn1.q x962Part2Sub2 = x962Part2.c("3.2");
    org.bouncycastle.asn1.q x962Part2Sub3 = x962Part2.c("3.3");
    org.bouncycastle.asn1.q x962Part4 = ansiX962.c("4");
    org.bouncycastle.asn1.q x962Part4Sub1 = x962Part4.c("1");
    org.bouncycastle.asn1.q x962Part2Root = ansiX962.c("2");
    org.bouncycastle.asn1.q x962Part2Root1 = x962Part2Root.c("1");
    org.bouncycastle.asn1.q x962Part4Sub3 = x962Part4.c("3");
    org.bouncycastle.asn1.q x962Part4Sub3Sub1 = x962Part4Sub3.c("1");
    org.bouncycastle.asn1.q x962Part4Sub3Sub2 = x962Part4Sub3.c("2");
    org.bouncycastle.asn1.q x962Part4Sub3Sub3 = x962Part4Sub3.c("3");
    org.bouncycastle.asn1.q x962Part4Sub3Sub4 = x962Part4Sub3.c("4");
    org.bouncycastle.asn1.q x962Part3 = ansiX962.c("3");
    org.bouncycastle.asn1.q x962Part3Sub0 = x962Part3.c("0");
    /**
     * x962Curve1 to x962Curve20 are all built from x962Part3Sub0 with "1" to "20" in order.
     */
    org.bouncycastle.asn1.q x962Curve1 = x962Part3Sub0.c("1");
    org.bouncycastle.asn1.q x962Curve2 = x962Part3Sub0.c("2");
    org.bouncycastle.asn1.q x962Curve3 = x962Part3Sub0.c("3");
    org.bouncycastle.asn1.q x962Curve4 = x962Part3Sub0.c("4");
    org.bouncycastle.asn1.q x962Curve5 = x962Part3Sub0.c("5");
    org.bouncycastle.asn1.q x962Curve6 = x962Part3Sub0.c("6");
    org.bouncycastle.asn1.q x962Curve7 = x962Part3Sub0.c("7");
    org.bouncycastle.asn1.q x962Curve8 = x962Part3Sub0.c("8");
    org.bouncycastle.asn1.q x962Curve9 = x962Part3Sub0.c("9");
    org.bouncycastle.asn1.q x962Curve10 = x962Part3Sub0.c("10");
    org.bouncycastle.asn1.q x962Curve11 = x962Part3Sub0.c("11");
    org.bouncycastle.asn1.q x962Curve12 = x962Part3Sub0.c("12");
    org.bouncycastle.asn1.q x962Curve13 = x962Part3Sub0.c("13");
    org.bouncycastle.asn1.q x962Curve14 = x962Part3Sub0.c("14");
    org.bouncycastle.asn1.q x962Curve15 = x962Part3Sub0.c("15");
    org.bouncycastle.asn1.q x962Curve16 = x962Part3Sub0.c("16");
    org.bouncycastle.asn1.q x962Curve17 = x962Part3Sub0.c("17");
    org.bouncycastle.asn1.q x962Curve18 = x962Part3Sub0.c("18");
    org.bouncycastle.asn1.q x962Curve19 = x962Part3Sub0.c("19");
    org.bouncycastle.asn1.q x962Curve20 = x962Part3Sub0.c("20");
    org.bouncycastle.asn1.q x962Part3Sub1 = x962Part3.c("1");
    org.bouncycastle.asn1.q x962Part3Sub1Sub1 = x962Part3Sub1.c("1");
    org.bouncycastle.asn1.q x962Part3Sub1Sub2 = x962Part3Sub1.c("2");
    org.bouncycastle.asn1.q x962Part3Sub1Sub3 = x962Part3Sub1.c("3");
    org.bouncycastle.asn1.q x962Part3Sub1Sub4 = x962Part3Sub1.c("4");
    org.bouncycastle.asn1.q x962Part3Sub1Sub5 = x962Part3Sub1.c("5");
    org.bouncycastle.asn1.q x962Part3Sub1Sub6 = x962Part3Sub1.c("6");
    org.bouncycastle.asn1.q x962Part3Sub1Sub7 = x962Part3Sub1.c("7");
    /**
     * Built from full strings, independent of ansiX962.
     */
    org.bouncycastle.asn1.q dsaAlgorithm = new org.bouncycastle.asn1.q("1.2.840.10040.4.1");
    org.bouncycastle.asn1.q dsaSignature = new org.bouncycastle.asn1.q("1.2.840.10040.4.3");
    /**
     * secgRoot and teletrustRoot share the leading "1.3.133.16.840" but are built separately.
     * Changing one string leaves the other and its children unchanged.
     */
    org.bouncycastle.asn1.q secgRoot = new org.bouncycastle.asn1.q("1.3.133.16.840.63.0");
    org.bouncycastle.asn1.q secgPart2 = secgRoot.c("2");
    org.bouncycastle.asn1.q secgPart3 = secgRoot.c("3");
    org.bouncycastle.asn1.q secgPart16 = secgRoot.c("16");
    /**
     * dhPart fields hang off dhPublicNumber. dhPart3Sub1 to dhPart3Sub8 go through dhPart3.
     */
    org.bouncycastle.asn1.q dhPublicNumber = new org.bouncycastle.asn1.q("1.2.840.10046");
    org.bouncycastle.asn1.q dhPart2Sub1 = dhPublicNumber.c("2.1");
    org.bouncycastle.asn1.q dhPart3 = dhPublicNumber.c("3");
    org.bouncycastle.asn1.q dhPart3Sub1 = dhPart3.c("1");
    org.bouncycastle.asn1.q dhPart3Sub2 = dhPart3.c("2");
    org.bouncycastle.asn1.q dhPart3Sub3 = dhPart3.c("3");
    org.bouncycastle.asn1.q dhPart3Sub4 = dhPart3.c("4");
    org.bouncycastle.asn1.q dhPart3Sub5 = dhPart3.c("5");
    org.bouncycastle.asn1.q dhPart3Sub6 = dhPart3.c("6");
    org.bouncycastle.asn1.q dhPart3Sub7 = dhPart3.c("7");
    org.bouncycastle.asn1.q dhPart3Sub8 = dhPart3.c("8");
    org.bouncycastle.asn1.q teletrustRoot = new org.bouncycastle.asn1.q("1.3.133.16.840.9.44");
    org.bouncycastle.asn1.q teletrustPart1 = teletrustRoot.c("1");
    org.bouncycastle.asn1.q teletrustPart1Sub1 = teletrustPart1.c("1");
    org.bouncycastle.asn1.q teletrustPart1Sub2 = teletrustPart1.c("2");
}
