/*
 * Exposes the hidden_fragment view id as a constant.
 */
package com.tortetia.litegames;

public final class ResourceIds34 {
    public static final int contentViewId = R.id.hidden_fragment;
}
