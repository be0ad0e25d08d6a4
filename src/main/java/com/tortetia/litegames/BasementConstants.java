/*
 * Holds one shared string constant, BASEMENT_NAME, for use elsewhere in the package.
 */
package com.tortetia.litegames;

public final class BasementConstants {
    public static final String BASEMENT_NAME = "AppGalleryBasement";
}
