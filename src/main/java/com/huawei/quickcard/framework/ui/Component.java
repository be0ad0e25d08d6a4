package com.huawei.quickcard.framework.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.EventProcessor;
import com.huawei.quickcard.framework.processor.HeightStyle;
import com.huawei.quickcard.framework.processor.MarginStyle;
import com.huawei.quickcard.framework.processor.PropertyProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * A card component: its tag name, the view it creates, and the processors that apply its
 * attributes, styles and events to that view. A later processor for the same name replaces the
 * earlier one.
 *
 * @param <T> view type
 */
public abstract class Component<T extends View> {
    private final Map<String, PropertyProcessor<T>> processors = new HashMap<>();

    private final Map<String, EventProcessor<T>> eventProcessors = new HashMap<>();

    public Component() {
        // Every component's view takes its height and margins; one MarginStyle serves the five names.
        addProcessor("height", new HeightStyle<>());
        MarginStyle<T> marginStyle = new MarginStyle<>();
        addProcessor("margin", marginStyle);
        addProcessor("marginLeft", marginStyle);
        addProcessor("marginRight", marginStyle);
        addProcessor("marginTop", marginStyle);
        addProcessor("marginBottom", marginStyle);
    }

    /**
     * Tag name under which ComponentRegistry keeps this component.
     *
     * @return name
     */
    @NonNull
    public abstract String getName();

    protected abstract T createViewImpl(Context context);

    /**
     * Creates a new view of this component.
     *
     * @param context context
     * @return view
     */
    public T createView(Context context) {
        return createViewImpl(context);
    }

    /**
     * The processor of the attribute or style name, or null when this component has none.
     */
    public PropertyProcessor<T> getProcessor(String name) {
        return processors.get(name);
    }

    protected void addProcessor(String name, PropertyProcessor<T> processor) {
        processors.put(name, processor);
    }

    protected void addEventProcessor(String event, EventProcessor<T> processor) {
        eventProcessors.put(event, processor);
    }
}
