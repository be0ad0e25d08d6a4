package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.action.impl.ActiveAction;
import com.huawei.flexiblelayout.css.action.impl.CheckedAction;
import com.huawei.flexiblelayout.css.action.impl.VirtualAction;
import com.huawei.flexiblelayout.css.action.impl.focus.FocusAction;
import com.huawei.flexiblelayout.css.action.impl.focus.within.FocusWithInAction;
import com.huawei.flexiblelayout.css.action.impl.hover.HoverAction;
import com.huawei.flexiblelayout.css.action.value.ActionValue;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.huawei.flexiblelayout.css.annotation.CSSActionClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the style of a CSS pseudo-class on a view while the view is in that state (pressed,
 * focused, hovered...), and its own style again afterwards. Each pseudo-class constant below names
 * the action that handles it; an unknown pseudo-class gets a {@link VirtualAction}, which does
 * nothing.
 */
public abstract class CssAction implements ActionHandler {
    private static final String TAG = "CssAction";

    @CSSActionClass(ActiveAction.class)
    public static final String ACTIVE = ":active";

    @CSSActionClass(CheckedAction.class)
    public static final String CHECKED = ":checked";

    @CSSActionClass(FocusAction.class)
    public static final String FOCUS = ":focus";

    @CSSActionClass(FocusWithInAction.class)
    public static final String FOCUS_WITHIN = ":focus-within";

    @CSSActionClass(HoverAction.class)
    public static final String HOVER = ":hover";

    private static final Map<String, Class<? extends ActionHandler>> ACTIONS = new HashMap<>();

    static {
        for (Field field : CssAction.class.getDeclaredFields()) {
            CSSActionClass actionClass = field.getAnnotation(CSSActionClass.class);
            if (actionClass == null) {
                continue;
            }
            try {
                ACTIONS.put((String) field.get(null), actionClass.value());
            } catch (IllegalAccessException e) {
                Logger4.error(TAG, "read pseudo class failed: " + field.getName());
            }
        }
    }

    /**
     * The view whose state is watched.
     */
    protected View targetView;

    /**
     * The pseudo-class value: its style and the rule it belongs to.
     */
    protected ActionValue rule;

    /**
     * Actions of the ancestors that follow this view's state.
     */
    protected final List<CssAction> linkedActions = new ArrayList<>();

    /**
     * Starts an action on the view for every pseudo-class of the rule.
     */
    public static void attach(@NonNull View view, @Nullable CSSRule cssRule) {
        if (cssRule == null) {
            return;
        }
        for (Map.Entry<String, CSSValue> entry : cssRule.getPseudoValues().entrySet()) {
            newAction(entry.getKey()).init(view, entry.getValue());
        }
    }

    @NonNull
    private static CssAction newAction(String pseudoClass) {
        Class<? extends ActionHandler> actionClass = ACTIONS.get(pseudoClass);
        if (actionClass != null) {
            try {
                return (CssAction) actionClass.newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Logger4.error(TAG, "create action failed: " + pseudoClass);
            }
        }
        return new VirtualAction();
    }

    /**
     * Binds the action to the view and the pseudo-class value, then installs the listener that
     * watches the state. A value that is no pseudo-class value is ignored.
     */
    public void init(View view, CSSValue value) {
        if (view == null || !(value instanceof ActionValue)) {
            return;
        }
        targetView = view;
        rule = (ActionValue) value;
        prepare(view);
        setup();
    }

    /**
     * Installs the listener that tells when the view enters and leaves the state.
     */
    protected abstract void setup();

    /**
     * Gets the action ready for the view; the linked actions are found again each time.
     */
    protected void prepare(View view) {
        linkedActions.clear();
    }

    /**
     * The action that handles the pseudo-class on the target view.
     */
    protected CssAction createAction(String pseudoClass, View target) {
        return newAction(pseudoClass);
    }

    /**
     * The view entered the state; the linked actions show theirs too.
     */
    protected void activate() {
        for (CssAction action : linkedActions) {
            action.activate();
            action.applyStyle();
        }
    }

    /**
     * The view left the state; the linked actions take their own style back.
     */
    protected void deactivate() {
        for (CssAction action : linkedActions) {
            action.deactivate();
            action.restoreStyle();
        }
    }

    /**
     * Renders the state's style over the view's own. The view keeps its own rule as its style
     * tag, so its pseudo-classes are still found there.
     */
    protected void applyStyle() {
        if (targetView == null || rule == null || rule.getStyle() == null) {
            return;
        }
        CSSRule base = rule.getBaseRule();
        CSSRule merged = new CSSRule.Builder().add(base).add(rule.getStyle()).build();
        ViewStyleBinder.bind(targetView, merged).resolveAndRender();
        ViewTags.setTag(targetView, "_cssrule_tag_", rule.getParent());
    }

    /**
     * Renders the view's own style again.
     */
    protected void restoreStyle() {
        if (targetView == null || rule == null) {
            return;
        }
        ViewStyleBinder.bind(targetView, rule.getBaseRule()).resolveAndRender();
        ViewTags.setTag(targetView, "_cssrule_tag_", rule.getParent());
    }

    /**
     * Marks the view as left out of the style that was shown on it.
     */
    protected void clearStyle(View view) {
        ViewStyleBinder.clearStyle(view);
    }
}
