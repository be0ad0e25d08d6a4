package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.model.MapModel;

import java.util.HashMap;
import java.util.Map;

/**
 * What an expression is evaluated against: the variables set for this evaluation, then the values
 * of the context's store. Functions that expressions call get it as their first argument.
 */
public abstract class ExprContext2 {
    private final Map<String, Object> variables = new HashMap<>();

    /**
     * The values that names resolve to when no variable of that name is set.
     */
    @NonNull
    public abstract MapModel getValueStore();

    /**
     * The live variables of this evaluation; they hide store values of the same name.
     */
    @NonNull
    public Map<String, Object> getVariables() {
        return variables;
    }

    public Object getValue(String name) {
        if (variables.containsKey(name)) {
            return variables.get(name);
        }
        return getValueStore().get(name);
    }
}
