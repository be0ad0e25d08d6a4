/*
 * Binds one expression string to the view model it is evaluated against and to a callback that
 * receives the new value. At construction it registers each variable path of the compiled
 * expression with the Vm's Observer while it is itself the static Dep target. It then classifies
 * the expression as dynamic or loop-dependent from the first segment of those paths. addDep
 * subscribes it to a Dep, and update re-evaluates the string through the Vm and passes the value
 * to the callback.
 */
package com.huawei.fastapp.quickcard;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.jexl3.JxltEngine;

/**
 * 观察者对象，负责对数据变更做出对应的响应
 *
 */
public class Watcher {

    private static final List<String> GLOBAL_KEYS = Arrays.asList("configuration", "message");
    private static final List<String> LOOP_KEYS = Arrays.asList("$item", "$idx");

    private Vm vm;
    private Callback callback;
    private String expression;
    private boolean dynamic;
    private boolean loopDependent;

    public Watcher(Vm vm, String expression, JxltEngine.Expression expr, Callback callback) {
        this.vm = vm;
        this.expression = expression;
        this.callback = callback;

        Set<List<String>> variables = expr.getVariables();
        // The target stays set only while this watcher's own paths are registered.
        Dep.setTarget(this);
        for (List<String> keys : variables) {
            vm.getObserver().depend(keys);
        }
        Dep.setTarget(null);
        // Example: paths {[configuration, locale], [message]} all start with global keys, so
        // dynamic is false. Adding [data] makes it true. An expression with no variables is also
        // dynamic, because allKeysIn returns false for an empty set.
        this.dynamic = !allKeysIn(GLOBAL_KEYS, variables);
        this.loopDependent = containsAnyKey(LOOP_KEYS, variables);
    }

    /**
     * 用于判断表达式依赖的字段是否包含这些key
     */
    private static boolean containsAnyKey(List<String> keys, Set<List<String>> vars) {
        if (vars == null || vars.isEmpty()) {
            return false;
        }

        for (List<String> var : vars) {
            if (var.size() < 1) {
                continue;
            }

            if (keys.contains(var.get(0))) {
                return true;
            }
        }

        return false;
    }

    private static boolean allKeysIn(List<String> keys, Set<List<String>> vars) {
        if (vars == null || vars.isEmpty()) {
            return false;
        }

        for (List<String> var : vars) {
            // Empty paths are skipped, so a set holding only empty paths counts as all-global.
            if (var.size() < 1) {
                continue;
            }

            if (!keys.contains(var.get(0))) {
                return false;
            }
        }
        return true;
    }

    public void addDep(Dep dep) {
        dep.addSub(this);
    }

    public boolean isLoopDependent() {
        return loopDependent;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public Object evaluate() {
        return vm.executeExpr(expression);
    }

    public void update() {
        if (callback != null) {
            Object evaluate = evaluate();
            callback.run(evaluate);
        }
    }

    @NonNull
    @Override
    public String toString() {
        Object object = evaluate();
        return object != null ? object.toString() : super.toString();
    }

    public interface Callback {
        void run(Object value);
    }
}
