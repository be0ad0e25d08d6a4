package com.tortetia.litegames;

/**
 * Display modes; getType gives 0 for NORMAL and 1 for DIALOG.
 */
public enum ShowMode {
    NORMAL(0),
    DIALOG(1);


    private int type;

    /**
     * 初始化函数
     *
     * @param type 待传入的种类构造函数
     */
    private ShowMode(int type) {
        this.type = type;
    }

    /**
     * 获得type值
     *
     * @return type值
     */
    public int getType() {
        return type;
    }
}
