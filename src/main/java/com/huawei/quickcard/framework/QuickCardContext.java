package com.huawei.quickcard.framework;

import android.view.View;

import com.huawei.fastapp.quickcard.expr.ExprEngine;
import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.Cleanable;
import com.huawei.quickcard.QuickCardView;
import com.huawei.quickcard.ThemeMode;
import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.framework.processor.PropertyProcessor;
import com.huawei.quickcard.framework.ui.Component;
import com.huawei.quickcard.framework.ui.PseudoClassProperties;
import com.huawei.quickcard.framework.value.QuickCardValue;

import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The running card of a QuickCardView: it knows the component and the state styles of each view
 * the inflater made, applies a state's styles when a view's state changes, runs the card's
 * expressions against the card's data, keeps the theme mode and releases the queued objects with
 * the card.
 */
public class QuickCardContext implements CardContext, Cleanable {
    private static final String TAG = "QuickCardContext";

    private final QuickCardView cardView;

    private final Map<View, Component> components = new HashMap<>();

    private final Map<View, PseudoClassProperties> stateStyles = new HashMap<>();

    private final List<Cleanable> cleanQueue = new ArrayList<>();

    private final Map<View, Map<String, QuickCardValue>> boundExpressions = new HashMap<>();

    private final MapContext data = new MapContext();

    private ThemeMode themeMode = ThemeMode.AUTO;

    public QuickCardContext(QuickCardView cardView) {
        this.cardView = cardView;
        cardView.setCardContext(this);
    }

    public QuickCardView getCardView() {
        return cardView;
    }

    /**
     * Records the component that made the view and the styles of its states other than
     * "normal" (null when it has none).
     */
    public void bindView(View view, Component component, PseudoClassProperties styles) {
        components.put(view, component);
        if (styles != null) {
            stateStyles.put(view, styles);
        }
    }

    /**
     * Records the view's values that are expressions of the card's data, which setData applies again.
     */
    public void bindValues(View view, Map<String, QuickCardValue> values) {
        for (Map.Entry<String, QuickCardValue> entry : values.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isExpression()) {
                boundExpressions.computeIfAbsent(view, v -> new HashMap<>()).put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Sets a value of the card's data, which its expressions read, and applies the bound expressions again.
     */
    public void setData(String name, Object value) {
        data.set(name, value);
        for (Map.Entry<View, Map<String, QuickCardValue>> bound : boundExpressions.entrySet()) {
            applyStyles(bound.getKey(), components.get(bound.getKey()), bound.getValue());
            // A view under fixed layout params (a text of the same line count) asks for no new measure itself.
            bound.getKey().requestLayout();
        }
    }

    public ThemeMode getThemeMode() {
        return themeMode;
    }

    @Override
    public boolean onViewStateChanged(View view, String state, boolean value, long delayMillis) {
        PseudoClassProperties properties = stateStyles.get(view);
        Component component = components.get(view);
        if (properties == null || component == null) {
            return false;
        }
        Map<String, QuickCardValue> styles = properties.updateAndGetStyles(state, value);
        if (styles == null) {
            return false;
        }
        Runnable apply = () -> applyStyles(view, component, styles);
        if (delayMillis > 0) {
            view.postDelayed(apply, delayMillis);
        } else {
            apply.run();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void applyStyles(View view, Component component, Map<String, QuickCardValue> styles) {
        for (Map.Entry<String, QuickCardValue> entry : styles.entrySet()) {
            PropertyProcessor processor = component.getProcessor(entry.getKey());
            if (processor != null) {
                processor.setProperty(view, entry.getKey(), resolve(processor, entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * The value to apply: an expression is run and its result parsed by the processor.
     */
    public QuickCardValue resolve(PropertyProcessor<?> processor, String name, QuickCardValue value) {
        if (value != null && value.isExpression() && value.getExpression() != null) {
            return processor.parseToValue(name, executeExpr(value.getExpression().getSrc()));
        }
        return value;
    }

    /**
     * Runs an expression of the card against the card's data: a "${...}" template is evaluated,
     * any other text is run as a script. Null when it fails.
     */
    @Override
    public Object executeExpr(String expression) {
        if (expression == null) {
            return null;
        }
        if (ExprEngine.getEngine() == null) {
            ExprEngine.init();
        }
        try {
            String text = expression.trim();
            if (text.startsWith("${") && text.endsWith("}")) {
                return ExprEngine.createExpression(text).evaluate(data);
            }
            return ExprEngine.getEngine().createScript(text).execute(data);
        } catch (JexlException e) {
            CardLogUtils.w(TAG, "execute expression failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void setThemeMode(ThemeMode themeMode) {
        this.themeMode = themeMode;
    }

    /**
     * Redraws the card so that its views take the changed theme resources.
     */
    @Override
    public void onThemeChange(Set<String> names) {
        CardLogUtils.d(TAG, "theme resources changed: " + names);
        cardView.invalidate();
    }

    @Override
    public void addCleanQueue(Cleanable cleanable) {
        cleanQueue.add(cleanable);
    }

    /**
     * Releases the queued objects.
     */
    @Override
    public void release() {
        List<Cleanable> queue = new ArrayList<>(cleanQueue);
        cleanQueue.clear();
        for (Cleanable cleanable : queue) {
            cleanable.release();
        }
    }
}
