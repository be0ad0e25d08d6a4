/*
 * Every setter stores its value as given, with no checks, and every getter returns null until its
 * setter has run. The three mode setters and getters are package-private, so only code in this
 * package can set or read the modes, while position and the two values are public.
 */
package com.tortetia.litegames;

/**
 * One position's rule for ShortcutPolicyManager: its two values and its load, query and calc
 * modes. Each setter returns the rule, so a rule is built in one chain and then registered.
 */
public class ShortcutRuleBuilder {
    /**
     * The position that the rule is registered under; null until setPosition runs.
     */
    private String position;
    private String primaryValue;
    private String secondaryValue;
    private ShortcutPolicyManager.LoadMode loadMode;
    private ShortcutPolicyManager.QueryMode queryMode;
    private ShortcutPolicyManager.CalcMode calcMode;

    public ShortcutRuleBuilder setPosition(String position) {
        this.position = position;
        return this;
    }

    public ShortcutRuleBuilder setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
        return this;
    }

    public ShortcutRuleBuilder setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
        return this;
    }

    /**
     * Package-private, like the other mode setters, so code outside this package cannot choose a
     * mode.
     */
    ShortcutRuleBuilder setLoadMode(ShortcutPolicyManager.LoadMode loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    ShortcutRuleBuilder setQueryMode(ShortcutPolicyManager.QueryMode queryMode) {
        this.queryMode = queryMode;
        return this;
    }

    ShortcutRuleBuilder setCalcMode(ShortcutPolicyManager.CalcMode calcMode) {
        this.calcMode = calcMode;
        return this;
    }

    /**
     * Returns the value last set, or null when setPosition never ran.
     */
    public String getPosition() {
        return position;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    ShortcutPolicyManager.LoadMode getLoadMode() {
        return loadMode;
    }

    ShortcutPolicyManager.QueryMode getQueryMode() {
        return queryMode;
    }

    ShortcutPolicyManager.CalcMode getCalcMode() {
        return calcMode;
    }
}
