/*
 * Applies CSS-style rules to a view and its descendants. bind tags the view with a rule and
 * returns a binder, which setRuleSet and cssLink configure. apply renders the root with a rule
 * merged from the linked sheet, the rule set and the bound rule. It then walks every descendant
 * and renders those whose selector name resolves in the rule set.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;
import com.huawei.appgallery.foundation.ui.css.CSSSelectorMarker;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.CSSSelector;

import com.huawei.flexiblelayout.css.adapter.RenderAdapterRegister;

import java.util.List;

public class ViewStyleBinder {
    private View view;
    private CSSRule rule;
    private ResourceNode ruleSet;
    private CSSLink cssLink;

    ViewStyleBinder(View view, CSSRule cssRule) {
        this.view = view;
        this.rule = cssRule;
    }

    /**
     * All ViewGroup subclasses share the ViewGroup render adapter, while other views use their
     * exact class; a null view or rule renders nothing and yields null.
     */
    private List<ViewDataBinder> renderView(View view, CSSRule rule) {
        if (view == null || rule == null) {
            return null;
        }
        Class<? extends View> clazz = view.getClass();
        if (view instanceof ViewGroup) {
            clazz = ViewGroup.class;
        }
        return RenderAdapterRegister.get(clazz).create(view).render(view, rule);
    }

    /**
     * Depth-first: descendants are visited even when this view has no name, no matching rule or a
     * rejecting matcher. They get only the rule-set rule, not the linked sheet or the bound rule.
     */
    private void applyRecursive(View view, boolean ignoreCurrent) {
        String name = CSSSelectorMarker.get(view);
        if (name != null) {
            NameRef nameRef = NameRef.of(name);
            CSSRule nextRule = nameRef.resolve(ruleSet);
            if (nextRule != null) {
                boolean go = true;
                // A view implementing ItemMatcher can veto its own styling.
                if (view instanceof ItemMatcher) {
                    ViewBinder binder = new ViewBinder(view, nextRule);
                    go = ((ItemMatcher) view).matches(binder);
                }
                if (go) {
                    if (!ignoreCurrent) {
                        renderView(view, nextRule);
                    }
                }
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                // Children are always passed false, so only the root uses ignoreCurrent.
                applyRecursive(child, false);
            }
        }
    }

    public static void clearStyle(View view) {
        StyleUtils.ignoreStyle(view);
    }

    public static ViewStyleBinder bind(View view, CSSRule cssRule) {
        // Compared by identity, so binding the same rule object again does not attach its actions
        // a second time.
        Object previous = ViewTags.getTag(view, "_cssrule_tag_", Object.class);
        ViewTags.setTag(view, "_cssrule_tag_", cssRule);
        // A newly bound rule starts the actions of its pseudo-classes on the view.
        if (previous != cssRule) {
            CssAction.attach(view, cssRule);
        }
        return new ViewStyleBinder(view, cssRule);
    }

    public ViewStyleBinder setRuleSet(ResourceNode ruleSet) {
        this.ruleSet = ruleSet;
        return this;
    }

    /**
     * The rule set and link are read here, so set them before apply. resolveAndRender already
     * renders the root once, which is why ignoreCurrent is true.
     */
    public ViewStyleBinder apply() {
        if (this.view != null) {
            resolveAndRender();
            applyRecursive(this.view, true);
        }
        return this;
    }

    /**
     * The linked sheet whose rule for the view's selector applies under the rule set's and the
     * bound rule.
     */
    public ViewStyleBinder cssLink(CSSLink link) {
        this.cssLink = link;
        return this;
    }

    public List<ViewDataBinder> resolveAndRender() {
        CSSRule.Builder builder = new CSSRule.Builder();
        String name = CSSSelectorMarker.get(view);
        if (name != null) {
            // Parts are added in this order: the linked-sheet rule, then the rule-set rule, then
            // the bound rule.
            builder.add(CSSSelector.build(name).getRule(cssLink));
            NameRef nameRef = NameRef.of(name);
            CSSRule nextRule = nameRef.resolve(ruleSet);
            builder.add(nextRule);
        }

        builder.add(rule);
        CSSRule cssRule = builder.build();
        if (ruleSet != null) {
            cssRule.setRuleSet(ruleSet);
        }
        return renderView(this.view, cssRule);
    }
}
