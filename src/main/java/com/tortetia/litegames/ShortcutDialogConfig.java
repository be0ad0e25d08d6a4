/*
 * Supplies the theme, title, texts, button labels, shortcut ID and flags that a shortcut dialog
 * uses, including the do-not-remind checkbox.
 */
package com.tortetia.litegames;

public interface ShortcutDialogConfig {
    /**获取主题ID*/
    int getThemeResId();
    /**获取快捷方式标题*/
    String getShortcutTitle();

    /**获取内容文本*/
    String getContentText();
    /**获取添加按钮文本*/
    String getAddButtonText();
    /**获取退出按钮文本*/
    String getExitButtonText();


    /**是否不再提醒复选框可见*/
    boolean isNotRemindVisible();
    String getNotRemindText();
    /**获取快捷方式ID*/
    String getShortcutId();

    boolean isButtonAllCaps();

}
