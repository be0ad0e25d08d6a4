/*
 * Groups fragment name constants, with tab fragment names nested in TabNames.
 */
package com.tortetia.litegames;

/**
 * Fragment常量命名
 */
public final class FragmentNames {

    public static final String BASE = "Base";

    /**
    * tab class
    */
    public static final class TabNames {
        public static final String TAB_FRAGMENT = "JGWTabFragment";
    }

}
