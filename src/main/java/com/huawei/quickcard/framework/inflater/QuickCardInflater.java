package com.huawei.quickcard.framework.inflater;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.core.R;
import com.huawei.quickcard.framework.QuickCardContext;
import com.huawei.quickcard.framework.bean.CardElement;
import com.huawei.quickcard.framework.bean.QuickCardBean;
import com.huawei.quickcard.framework.processor.PropertyProcessor;
import com.huawei.quickcard.framework.ui.Component;
import com.huawei.quickcard.framework.ui.ComponentRegistry;
import com.huawei.quickcard.framework.ui.Container;
import com.huawei.quickcard.framework.ui.PseudoClassProperties;
import com.huawei.quickcard.framework.value.QuickCardValue;

import java.util.List;
import java.util.Map;

/**
 * Makes the views of a parsed card: one view a CardElement, made by the component its type names,
 * with its attributes and "normal" styles applied by the component's processors, and its children
 * added when the component is a container. The root view goes into the card's QuickCardView.
 */
public class QuickCardInflater implements CardInflater {
    private static final String TAG = "QuickCardInflater";

    private static final String NORMAL_STATE = "normal";

    private final QuickCardContext cardContext;

    public QuickCardInflater(QuickCardContext cardContext) {
        this.cardContext = cardContext;
    }

    @Override
    public void inflate(QuickCardBean cardBean) {
        if (cardBean == null || cardBean.getCard() == null) {
            CardLogUtils.w(TAG, "no card to inflate");
            return;
        }
        createView(cardBean.getCard(), null, cardContext.getCardView().getRootViewGroup());
    }

    /**
     * Makes the element's view and puts it in its parent (the card's root group, in place of the
     * views there, when the parent component is null) before its values apply: the height and
     * margins go to the Yoga node or the layout params that the parent gives it.
     */
    @SuppressWarnings("unchecked")
    private void createView(CardElement element, Container parent, ViewGroup parentView) {
        Component component = ComponentRegistry.get(element.getComponentType() != null
            ? element.getComponentType() : element.getType());
        if (component == null) {
            CardLogUtils.w(TAG, "no component for " + element.getType());
            return;
        }
        View view = component.createView(cardContext.getCardView().getContext());
        if (parent == null) {
            view.setId(R.id.quick_card_root);
            parentView.removeAllViews();
            parentView.addView(view);
        } else {
            parent.addView(parentView, view);
        }
        applyValues(view, component, element.getAttributes());
        Map<String, Map<String, QuickCardValue>> styles = element.getStyles();
        PseudoClassProperties stateStyles = null;
        if (styles != null) {
            Map<String, QuickCardValue> normal = styles.get(NORMAL_STATE);
            applyValues(view, component, normal);
            // The other states keep their styles with the normal ones, which leaving a state
            // applies again.
            if (styles.size() > (styles.containsKey(NORMAL_STATE) ? 1 : 0)) {
                stateStyles = new PseudoClassProperties();
                if (normal != null) {
                    for (Map.Entry<String, QuickCardValue> style : normal.entrySet()) {
                        stateStyles.put(NORMAL_STATE, style.getKey(), style.getValue());
                    }
                }
                for (Map.Entry<String, Map<String, QuickCardValue>> state : styles.entrySet()) {
                    if (NORMAL_STATE.equals(state.getKey()) || state.getValue() == null) {
                        continue;
                    }
                    for (Map.Entry<String, QuickCardValue> style : state.getValue().entrySet()) {
                        stateStyles.put(state.getKey(), style.getKey(), style.getValue());
                    }
                }
            }
        }
        cardContext.bindView(view, component, stateStyles);
        List<CardElement> children = element.getChildren();
        if (children != null && component instanceof Container) {
            for (CardElement child : children) {
                createView(child, (Container) component, (ViewGroup) view);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void applyValues(View view, Component component, Map<String, QuickCardValue> values) {
        if (values == null) {
            return;
        }
        cardContext.bindValues(view, values);
        for (Map.Entry<String, QuickCardValue> entry : values.entrySet()) {
            PropertyProcessor processor = component.getProcessor(entry.getKey());
            if (processor != null) {
                processor.setProperty(view, entry.getKey(),
                    cardContext.resolve(processor, entry.getKey(), entry.getValue()));
            }
        }
    }
}
