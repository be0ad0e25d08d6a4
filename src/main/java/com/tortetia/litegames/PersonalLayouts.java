package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PersonalLayouts {
    public static final int personal_header_view = R.layout.personal_header_view;
}
