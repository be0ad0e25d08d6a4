package com.tortetia.litegames;

/**
 * Kinds of resource id that id holders such as {@link ThemeAttrIds} keep.
 */
public final class IdTypes {
    private IdTypes() {
    }

    /**
     * An id kept as the hex string it is written in, not parsed.
     */
    public static final class HexId {
        private final String hex;

        public HexId(String hex) {
            this.hex = hex;
        }

        @Override
        public String toString() {
            return hex;
        }
    }
}
