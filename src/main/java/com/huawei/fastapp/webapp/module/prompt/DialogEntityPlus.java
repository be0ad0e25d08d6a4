/*
 * Dialog parameters that fill in missing button text and colours once the buttons are set: the
 * first button gets the positive defaults and the second the negative defaults, while any further
 * buttons stay as given.
 */
package com.huawei.fastapp.webapp.module.prompt;

import com.huawei.fastapp.api.dialog.ButtonOption;
import com.huawei.fastapp.api.dialog.DialogParams;

/**
 * DialogEntityPlus.
 */
public class DialogEntityPlus extends DialogParams {
    private String defaultTextPos = "";
    private String defaultTextNeg = "";
    private String defaultColorPos = "#576B95";
    private String defaultColorNeg = "#000000";

    /**
     * Leaves both default texts empty, so a null button text becomes an empty string rather than a
     * label.
     */
    DialogEntityPlus() {
        super();
    }

    DialogEntityPlus(String defaultTextPos, String defaultTextNeg) {
        super();
        this.defaultTextPos = defaultTextPos;
        this.defaultTextNeg = defaultTextNeg;
    }

    /**
     * Null takes the default, while an empty string becomes a single space; for example "" with
     * default "Confirm" yields " ", and null yields "Confirm".
     */
    private String getTextWithDefault(String text, String defaultText) {
        if (text == null) {
            return defaultText;
        } else if ("".equals(text)) {
            return " ";
        }
        return text;
    }

    @Override
    public void setButtons(ButtonOption[] buttonsInfo) {
        super.setButtons(buttonsInfo);
        // Only null colours are replaced, so any explicit colour is kept.
        if (getButtons().length > 0) {
            getButtons()[0].text = getTextWithDefault(getButtons()[0].text, defaultTextPos);
            getButtons()[0].color = getButtons()[0].color == null ? defaultColorPos : getButtons()[0].color;
        }
        if (getButtons().length >= 2) {
            getButtons()[1].text = getTextWithDefault(getButtons()[1].text, defaultTextNeg);
            getButtons()[1].color = getButtons()[1].color == null ? defaultColorNeg : getButtons()[1].color;
        }
    }
}
