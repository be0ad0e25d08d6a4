/*
 * Declares an empty abstract base type in the palette package, with no members.
 */
package com.huawei.appmarket.support.imagecache.render.palette;

public abstract class ColorHistogramAbs
{
}
