package com.huawei.flexiblelayout.css;

/**
 * Wraps one declaration; addDeclaration returns this so calls can be chained.
 */
public class CSSRule {

    private CSSDeclaration mDeclaration = new CSSDeclaration();

    public CSSRule addDeclaration(String property, String value) {
        mDeclaration.add(property, value);

        return this;
    }

    public CSSDeclaration getDeclaration() {
        return mDeclaration;
    }

}
