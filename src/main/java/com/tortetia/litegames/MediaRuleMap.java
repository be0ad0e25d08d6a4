/*
 * Picks one of several stored CSS rules for the current screen. Rules are kept by expression key,
 * and each getEffectiveRule call matches the screen width in dp and the density dpi from
 * CardSpecHelper against width keys first, then dpi keys, then the default rule. The numeric
 * lookup maps are built lazily from the keys and dropped whenever a rule is added.
 */
package com.tortetia.litegames;

import android.util.ArrayMap;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.card.props.CardSpecHelper;
import com.huawei.flexiblelayout.css.CSSRule;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * 媒体查询规则，rule多条件组合的一种。
 *
 */
public class MediaRuleMap extends CSSRule {

    private Map<String, CSSRule> rules = new ArrayMap<>();
    private Map<Integer, CSSRule> widthRules;
    private Map<Integer, CSSRule> dpiRules;

    /**
     * Both maps are rebuilt only after clearRuleMaps. A width key's number starts at its second
     * character and a dpi key's number after "dpi"; keys that do not parse are logged and skipped.
     */
    private void buildRuleMaps() {
        if (widthRules != null && dpiRules != null) {
            return;
        }

        // 使用TreeMap构建反向排序的映射，匹配时较大的值优先
        widthRules = new TreeMap<Integer, CSSRule>(Collections.reverseOrder());
        dpiRules = new TreeMap<Integer, CSSRule>(Collections.reverseOrder());

        for (String key : rules.keySet()) {
            if (key.startsWith("")) {
                try {
                    Integer widthVal = Integer.parseInt(key.substring(1));
                    widthRules.put(widthVal, rules.get(key));
                } catch (Exception e) {
                    Logger4.warn("CSSRuleWrapper", "createMediaRuleMap wdp rule, e: " + e.getMessage());
                }
            } else if (key.startsWith("dpi")) {
                try {
                    Integer dpiVal = Integer.parseInt(key.substring(3));
                    dpiRules.put(dpiVal, rules.get(key));
                } catch (Exception e) {
                    Logger4.warn("CSSRuleWrapper", "createMediaRuleMap dpi rule, e: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Width rules win whenever any matches. With width rules 600 and 320 and a 480 dp screen, 600
     * is skipped and the 320 rule is returned without looking at dpi. Returns null when nothing
     * matches and no default is set.
     */
    private CSSRule matchRule(int screenWidth, int densityDpi) {
        buildRuleMaps();

        for (Map.Entry<Integer, CSSRule> entry : widthRules.entrySet()) {
            if (screenWidth >= entry.getKey()) {
                return entry.getValue();
            }
        }
        for (Map.Entry<Integer, CSSRule> entry : dpiRules.entrySet()) {
            if (densityDpi >= entry.getKey()) {
                return entry.getValue();
            }
        }

        return rules.get("_def_link_name_");
    }

    private void clearRuleMaps() {
        widthRules = null;
        dpiRules = null;
    }

    public void setDefaultRule(CSSRule defaultRule) {
        putRule("_def_link_name_", defaultRule);
    }

    public void putRule(String exp, CSSRule rule) {
        if (exp == null || rule == null) return;
        clearRuleMaps();
        rules.put(exp, rule);
    }

    @Override
    public CSSRule getEffectiveRule() {
        CardSpecHelper helper = ServiceRegistry.getInstance(AppContext.getInstance().getContext())
                .getCardSpecHelper();
        return matchRule(helper.getScreenWidthDp(), helper.getDensityDpi());
    }
}
