/*
 * Exposes one string resource ID as a constant, so other code can reference it through this class.
 */
package com.tortetia.litegames;

public final class ResourceIds39 {
    public static final int RESOURCE_ID = R.string.membership_agreement_final_revision;
}
