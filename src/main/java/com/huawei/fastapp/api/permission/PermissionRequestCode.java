/*
 * Integer request codes from 10 to 58. Each constant's value equals the number in its name, so all
 * are distinct and any one can tag a separate request and be matched when its result arrives. As
 * interface fields they are implicitly public, static and final. No codes below 10 or above 58 are
 * defined here.
 */
package com.huawei.fastapp.api.permission;

/**
 * Permission request code
 *
 */
public interface PermissionRequestCode {
    /**
     * Adding a code means using the next unused value, 59, so it does not clash with any existing
     * constant.
     */
    int requestCode10 = 10;
    int requestCode11 = 11;
    int requestCode12 = 12;
    int requestCode13 = 13;
    int requestCode14 = 14;
    int requestCode15 = 15;
    int requestCode16 = 16;
    int requestCode17 = 17;
    int requestCode18 = 18;
    int requestCode19 = 19;
    int requestCode20 = 20;
    int requestCode21 = 21;
    int requestCode22 = 22;
    int requestCode23 = 23;
    int requestCode24 = 24;
    int requestCode25 = 25;
    int requestCode26 = 26;
    int requestCode27 = 27;
    int requestCode28 = 28;
    int requestCode29 = 29;
    int requestCode30 = 30;
    int requestCode31 = 31;
    int requestCode32 = 32;
    int requestCode33 = 33;
    int requestCode34 = 34;
    int requestCode35 = 35;
    int requestCode36 = 36;
    int requestCode37 = 37;
    int requestCode38 = 38;
    int requestCode39 = 39;
    int requestCode40 = 40;
    int requestCode41 = 41;
    int requestCode42 = 42;
    int requestCode43 = 43;
    int requestCode44 = 44;
    int requestCode45 = 45;
    int requestCode46 = 46;
    int requestCode47 = 47;
    int requestCode48 = 48;
    int requestCode49 = 49;
    int requestCode50 = 50;
    int requestCode51 = 51;
    int requestCode52 = 52;
    int requestCode53 = 53;
    int requestCode54 = 54;
    int requestCode55 = 55;
    int requestCode56 = 56;
    int requestCode57 = 57;
    int requestCode58 = 58;
}
