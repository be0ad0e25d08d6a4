package com.tortetia.litegames;

/**
 * Holds one text value, which stays null until setText is called.
 */
public class TextValueModel extends AppDataHolder {

    /**
     * 文本内容。
     */
    private String text = null;

    /**
     * 获取文本内容。
     *
     * @return 文本内容
     */
    public String getText() {
        return text;
    }

    /**
     * 设置文本内容。
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        this.text = text;
    }
}
