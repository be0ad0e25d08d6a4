package com.tortetia.litegames;

/**
 * Gemini Support.
 *
 */
public interface GeminiSupport {
    /**
     * Gemini support mode.
     *
     */
    enum SupportMode {
        /**
         * Ordinal 0. getSupportMode returns an int, so any mapping by ordinal changes if these are
         * reordered.
         */
        MODE_SUPPORT_UNKNOWN,

        /**
         * not support Gemini
         */
        MODE_NOT_SUPPORT_GEMINI,

        /**
         * support Huawei Gemini
         */
        MODE_SUPPORT_HW_GEMINI,

        /**
         * support MTK Gemini
         */
        MODE_SUPPORT_MTK_GEMINI
    }
    /**
     * Description: Gemini Support Mode.
     *
     */
    public int getSupportMode();

}
