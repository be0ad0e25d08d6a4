/*
 * Exposes a single dimension resource id as a constant for shared use.
 */
package com.tortetia.litegames;

/**
 * dimen id
 */
public final class DimenIds2 {
    public static final int DIMEN_ID = R.dimen.aguikit_dp_12;
}
