/*
 * Base for directive processing results: subclasses handle the processed value, and the protected
 * helpers let them build a node spec with its data holder or set a card's CSS rule.
 */
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.parser.expr.ProcessorResult;

/**
 * DirectiveResult
 */
public abstract class DirectiveResult implements ProcessorResult {
    public abstract void processed(Object result);

    protected void build(FLayoutSpec.FNodeSpec spec, FLNodeData nodeData, DataHolder dataHolder) {
        spec.build(nodeData, dataHolder);
    }

    protected void setCssRule(CardData data, CSSRule rule) {
        data.setCssRule(rule);
    }
}
