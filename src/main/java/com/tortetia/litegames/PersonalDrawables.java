package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PersonalDrawables {
    public static final int default_head_icon = R.drawable.default_head_icon;
}
