package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ViewTagIds {
    public static final int CHILDREN_ALPHA = R.id.children_alpha;
}
