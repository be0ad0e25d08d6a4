package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ContainerIds {
    public static final int guideFragmentContainer = R.id.guide_fragment_container;
    public static final int listFragmentContainer = R.id.list_fragment_container;
}
