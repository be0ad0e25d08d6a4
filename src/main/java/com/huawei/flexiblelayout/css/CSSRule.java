package com.huawei.flexiblelayout.css;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.ResourceNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wraps one declaration; addDeclaration returns this so calls can be chained. A rule found in a
 * style sheet knows that sheet, and a rule can carry the sheet its named child views are styled
 * from.
 */
public class CSSRule {

    private CSSDeclaration mDeclaration = new CSSDeclaration();

    private final Map<String, CSSValue> mPseudoValues = new LinkedHashMap<>();

    private ResourceNode mParent;

    private ResourceNode mRuleSet;

    public CSSRule addDeclaration(String property, String value) {
        mDeclaration.add(property, value);

        return this;
    }

    public CSSDeclaration getDeclaration() {
        return mDeclaration;
    }

    /**
     * The decoded value of the property, or null when the rule does not set it.
     */
    @Nullable
    public <T extends CSSValue> T getProperty(String property) {
        return mDeclaration.getPropertyValue(property);
    }

    public boolean isEmpty() {
        return mDeclaration.getLength() == 0;
    }

    /**
     * The value of a pseudo-class such as ":active" declared in this rule, or null.
     */
    @Nullable
    public CSSValue getPseudoValue(String pseudoClass) {
        return mPseudoValues.get(pseudoClass);
    }

    public void setPseudoValue(String pseudoClass, CSSValue value) {
        mPseudoValues.put(pseudoClass, value);
    }

    /**
     * The pseudo-classes declared in this rule with their values, in declaration order.
     */
    public Map<String, CSSValue> getPseudoValues() {
        return mPseudoValues;
    }

    /**
     * The style sheet the rule was found in, or null for a rule written inline.
     */
    @Nullable
    public ResourceNode getResourceNode() {
        return mParent;
    }

    public void setParent(ResourceNode parent) {
        mParent = parent;
    }

    @Nullable
    public ResourceNode getRuleSet() {
        return mRuleSet;
    }

    public void setRuleSet(ResourceNode ruleSet) {
        mRuleSet = ruleSet;
    }

    /**
     * The rule that applies on the current screen. A plain rule always applies; a rule made of
     * alternatives picks one.
     */
    public CSSRule getEffectiveRule() {
        return this;
    }

    /**
     * Merges rules into one; a property set by a later rule replaces the same property of an
     * earlier one.
     */
    public static class Builder {
        private final CSSRule mRule = new CSSRule();

        /**
         * A null rule adds nothing.
         */
        public Builder add(@Nullable CSSRule rule) {
            if (rule != null) {
                CSSDeclaration declaration = rule.getEffectiveRule().getDeclaration();
                for (int i = 0; i < declaration.getLength(); i++) {
                    String property = declaration.getPropertyName(i);
                    mRule.mDeclaration.put(property, declaration.getPropertyValue(property));
                }
            }
            return this;
        }

        public CSSRule build() {
            return mRule;
        }
    }
}
