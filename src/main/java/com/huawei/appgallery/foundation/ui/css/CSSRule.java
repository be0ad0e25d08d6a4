package com.huawei.appgallery.foundation.ui.css;

import java.util.ArrayList;
import java.util.List;

/**
 * One rule of a style sheet: its selector text, the style declarations written directly in it and
 * the rules nested in it. The root rule of a sheet has the selector "/" and holds the top-level
 * rules as children.
 */
public class CSSRule {

    private final String selectorText;

    /**
     * Created with the first declaration, so a rule that declares nothing returns null from
     * getStyleDeclaration.
     */
    private CSSDeclaration styleDeclaration;

    private final List<CSSRule> childRules = new ArrayList<>();

    public CSSRule(String selectorText) {
        this.selectorText = selectorText;
    }

    public String getSelectorText() {
        return selectorText;
    }

    /**
     * Children keep the order in which they were added; CSSSelector returns the first match.
     */
    public void addChildRule(CSSRule rule) {
        if (rule != null) {
            childRules.add(rule);
        }
    }

    public List<CSSRule> getChildCssRule() {
        return childRules;
    }

    /**
     * A property that no value factory can decode is dropped by CSSDeclaration.
     */
    public void addStyleDeclaration(String propertyName, String propertyValue) {
        if (styleDeclaration == null) {
            styleDeclaration = new CSSDeclaration();
        }
        styleDeclaration.add(propertyName, propertyValue);
    }

    public CSSDeclaration getStyleDeclaration() {
        return styleDeclaration;
    }
}
