/*
 * Supplies the JSON key names a flexible-layout parser uses for quick cards, with a configurable
 * layout id key.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.ParserKeyConfig;

public class QuickCardParserConfig extends ParserKeyConfig {
    private String layoutIdKey = "layoutId";
    public QuickCardParserConfig(String layoutKey) {
        // The constructor's argument replaces the default layoutId key, even when null.
        layoutIdKey = layoutKey;
    }
    @Override
    public String getTemplateKey() {
        return null;
    }

    @Override
    public String getDataListKey() {
        return "dataList";
    }

    @Override
    public String getLayoutIdKey() {
        return layoutIdKey;
    }

    @Override
    public String getCssKey() {
        return "css";
    }

    @Override
    public String getStyleKey() {
        // Style and CSS both read from the same css key.
        return "css";
    }

    @Override
    public String getLayoutNameKey() {
        return "layoutName";
    }

    @Override
    public String getCardTypeKey() {
        return "quickCard";
    }
}
