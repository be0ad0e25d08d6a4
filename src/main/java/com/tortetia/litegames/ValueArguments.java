/*
 * A list of argument values with a display label and the evaluation context it was made with.
 * get(int), set and size work directly on the array passed in, which is not copied, so the
 * caller's array and this list see each other's writes. slice copies a range into a new instance
 * that shares the label and context. The two-argument get reads from the context's source instead,
 * and attaches this list when the value is a ValueListener.
 */
package com.tortetia.litegames;

import java.util.Arrays;

/**
 *
 * Used to gain argument values of functions
 */
public class ValueArguments implements ValueList {

    private final Object[] values;

    private final String label;

    private final EvaluationContext context;

    public ValueArguments(String label, Object[] values, EvaluationContext context) {
        this.label = label;
        this.values = values;
        this.context = context;
    }

    /**
     * @return the array type this array was made with
     */
    public EvaluationContext getType() {
        return context;
    }

    @Override
    public Object get(int i) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return values[i];
    }

    @Override
    public Object get(int index, int uniqueId) {
        // Ignores this list's own values and reads from the context's source by index and unique
        // id.
        Object dependency = context.getSource().get(index, uniqueId);
        if (dependency instanceof EvaluationContext.ValueListener) {
            ((EvaluationContext.ValueListener) dependency).attach(this);
        }
        return dependency;
    }

    @Override
    public void set(int i, Object object) {
        values[i] = object;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public ValueList slice(int from, int to) {
        // Copies values[from..to): on five values, slice(1, 3) holds two; a to beyond the length
        // pads the copy with nulls.
        return new ValueArguments(label, Arrays.copyOfRange(values, from, to), context);
    }

    @Override
    public String toString() {
        // The label serves as the string form; the values are not printed.
        return label;
    }
}
