/*
 * Holds one fixed integer resource identifier as a compile-time constant.
 */
package com.tortetia.litegames;

public final class ButtonResourceIds {

    public final static int resourceId = 2131952970;
}
