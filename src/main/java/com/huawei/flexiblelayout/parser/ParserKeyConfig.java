package com.huawei.flexiblelayout.parser;

/**
 * The JSON keys a page's data is read by: where a group keeps its list of items, its layout id and
 * name, its style sheet and styles, its template and the type of quick card it shows. A key that
 * is null is not read.
 */
public abstract class ParserKeyConfig {

    public abstract String getTemplateKey();

    public abstract String getDataListKey();

    public abstract String getLayoutIdKey();

    public abstract String getCssKey();

    public abstract String getStyleKey();

    public abstract String getLayoutNameKey();

    public abstract String getCardTypeKey();
}
