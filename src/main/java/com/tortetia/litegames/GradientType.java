/*
 * The two gradient kinds a caller can choose: linear or radial.
 */
package com.tortetia.litegames;

public enum GradientType {
    LINEAR,
    RADIAL
}
