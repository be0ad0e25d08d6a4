package com.tortetia.litegames;

/**
 * 文本提供方。
 */
public interface TextProvider {

    /**
     * 获取主要文本。<br>
     *
     * @return 主要文本。
     */
    String getPrimaryText();

    /**
     * 获取辅助文本。<br>
     *
     * @return 辅助文本
     */
    String getSecondaryText();
}
