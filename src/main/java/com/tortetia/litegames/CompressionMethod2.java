/*
 * Enumerates four compression choices: none, standard zip, its strong variant, and AES.
 */
package com.tortetia.litegames;

public enum CompressionMethod2 {

    NONE,

    ZIP_STANDARD,

    ZIP_STANDARD_VARIANT_STRONG,

    AES;
}
