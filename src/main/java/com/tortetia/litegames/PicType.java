/*
 * The two picture kinds: GIF and plain image.
 */
package com.tortetia.litegames;

public enum PicType {
    PIC_TYPE_GIF,
    PIC_TYPE_IMG;
}
