/*
 * Exposes two string resource ids, named as trial tip title and message.
 */
package com.tortetia.litegames;

public final class ResourceIds29
{
    public static final int titleResId = R.string.gs_trial_tip;
    public static final int messageResId = R.string.gs_trail_period_tip;
}
