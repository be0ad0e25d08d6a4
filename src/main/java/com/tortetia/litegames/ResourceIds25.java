/*
 * Three integer id constants under primary, secondary and tertiary names.
 */
package com.tortetia.litegames;

public final class ResourceIds25 {
    public static final int primaryId = 2131427470;
    public static final int secondaryId = 2131427471;
    public static final int tertiaryId = 2131427472;
}
