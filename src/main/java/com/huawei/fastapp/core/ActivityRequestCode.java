/*
 * Request-code constants for page launches; each equals the number in its name written in hex,
 * running from 0x01 to 0x26.
 */
package com.huawei.fastapp.core;

/**
 * 所有跳转页面使用的requestcode
 */
public interface ActivityRequestCode {

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * that can be used as switch case labels.
     */
    int requestCode1 = 0x01;
    int requestCode2 = 0x02;
    int requestCode3 = 0x03;
    int requestCode4 = 0x04;
    int requestCode5 = 0x05;
    int requestCode6 = 0x06;
    int requestCode7 = 0x07;
    int requestCode8 = 0x08;
    int requestCode9 = 0x09;
    int requestCode10 = 0x0a;
    int requestCode11 = 0x0b;
    int requestCode12 = 0x0c;
    int requestCode13 = 0x0d;
    int requestCode14 = 0x0e;
    int requestCode15 = 0x0f;
    int requestCode16 = 0x10;
    /**
     * The numbering skips 17: no constant is named requestCode17 and none holds 0x11.
     */
    int requestCode18 = 0x12;
    int requestCode19 = 0x13;
    int requestCode20 = 0x14;
    int requestCode21 = 0x15;
    int requestCode22 = 0x16;
    int requestCode23 = 0x17;
    int requestCode24 = 0x18;
    int requestCode25 = 0x19;
    int requestCode26 = 0x1a;
    int requestCode27 = 0x1b;
    int requestCode28 = 0x1c;
    int requestCode29 = 0x1d;
    int requestCode30 = 0x1e;
    int requestCode31 = 0x1f;
    int requestCode32 = 0x20;
    int requestCode33 = 0x21;
    int requestCode34 = 0x22;
    int requestCode35 = 0x23;
    int requestCode36 = 0x24;
    int requestCode37 = 0x25;
    int requestCode38 = 0x26;
}
