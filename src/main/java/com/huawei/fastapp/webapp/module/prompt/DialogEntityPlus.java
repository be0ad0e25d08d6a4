package com.huawei.fastapp.webapp.module.prompt;

import com.huawei.fastapp.api.dialog.ButtonBean;
import com.huawei.fastapp.api.dialog.DialogEntity;

/**
 * DialogEntityPlus.
 */
public class DialogEntityPlus extends DialogEntity {
    private String defaultTextPos = "";
    private String defaultTextNeg = "";
    private String defaultColorPos = "#576B95";
    private String defaultColorNeg = "#000000";

    DialogEntityPlus() {
        super();
    }

    DialogEntityPlus(String defaultTextPos, String defaultTextNeg) {
        super();
        this.defaultTextPos = defaultTextPos;
        this.defaultTextNeg = defaultTextNeg;
    }

    /**
     * A null text takes the default. An empty string becomes a single space, so the label stays
     * blank instead of taking the default.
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
    public void setButtonsInfo(ButtonBean[] buttonsInfo) {
        super.setButtonsInfo(buttonsInfo);
        // Button 0 takes the positive defaults and button 1 the negative ones. Colors are replaced
        // only when null. Buttons past the second are left as given.
        if (getButtonsInfo().length > 0) {
            getButtonsInfo()[0].text = getTextWithDefault(getButtonsInfo()[0].text, defaultTextPos);
            getButtonsInfo()[0].color = getButtonsInfo()[0].color == null ? defaultColorPos : getButtonsInfo()[0].color;
        }
        if (getButtonsInfo().length >= 2) {
            getButtonsInfo()[1].text = getTextWithDefault(getButtonsInfo()[1].text, defaultTextNeg);
            getButtonsInfo()[1].color = getButtonsInfo()[1].color == null ? defaultColorNeg : getButtonsInfo()[1].color;
        }
    }
}
