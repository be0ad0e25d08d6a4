/*
 * Base for dialog configuration that subclasses override selectively; each default means no
 * preference: 0 for the theme, button background and text color ids, and null for the special text
 * map.
 */
package com.huawei.appgallery.ui.dialog.api;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import java.util.Map;

public abstract class IDialogConfig {

    /** 若无特殊需求，请返回0即可 */
    public @StyleRes int getThemeId(){
        return 0;
    }

    public @DrawableRes int getBtnBackgroundResource() {
        return 0;
    }

    public @ColorRes int getBtnTextColorResId() {
        return 0;
    }

    public Map<Integer, Integer> getBtnSpecialTextMap() {
        return null;
    }
}
