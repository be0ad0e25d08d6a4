/*
 * Holds two fixed integer identifiers, named for a view layout and an alternate.
 */
package com.tortetia.litegames;

public final class ResIds {
    public static final int viewLayoutId = 2131427816;

    public static final int viewLayoutAltId = 2131427817;
}
