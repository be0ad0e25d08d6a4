package com.tortetia.litegames;

/**
 * 双卡双待相关类定义.
 */
public interface GeminiSupportChecker {
    /**
     * 对不同的双卡双待方案的封装.
     */
    enum GeminiMode {
        /**
         * 不能识别双卡双待方案(或信息暂时无法获取).
         */
        MODE_SUPPORT_UNKNOWN,

        /**
         * 不支持双卡双待.
         */
        MODE_NOT_SUPPORT_GEMINI,

        /**
         * 支持HW双卡双待方案.
         */
        MODE_SUPPORT_HW_GEMINI,

        /**
         * 支持MTK双卡双待方案.
         */
        MODE_SUPPORT_MTK_GEMINI
    }

    /**
     * 获取当前设备的双卡双待支持情况.
     *
     * @return 当前设备的双卡双待支持情况
     */
    int getGeminiMode();
}
