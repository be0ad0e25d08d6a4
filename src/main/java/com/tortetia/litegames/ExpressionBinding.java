/*
 * Binds one path to a template expression. At construction it reads each of the expression's
 * variables through the evaluator's context while acting as ListenerRegistry4's global listener.
 * It also records whether every root variable is "configuration" or "message", and whether any
 * root is "$item" or "$idx". Later, dispatch or toString evaluate the stored path on demand.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.jexl3.JxltEngine;

/**
 * 数据绑定类
 *
 */
public class ExpressionBinding {

    /**
     * 回调接口
     */
    public interface ExpressionCallback {

        /**
         * 运行回调
         *
         * @param value 表达式计算结果
         */
        void run(Object value);
    }

    private static final List<String> CONFIG_VARS = Arrays.asList("configuration", "message");

    private static final List<String> ITEM_VARS = Arrays.asList("$item", "$idx");

    private AppInfo3 evaluator;
    /**
     * 绑定路径
     */
    private String path;

    private ExpressionCallback callback;

    private boolean onlyConfigVars;

    private boolean usesItemVars;

    /**
     * 构造函数
     *
     * @param evaluator 表达式计算器
     * @param path      绑定路径
     * @param expr      基础表达式
     * @param cb        回调接口
     */
    public ExpressionBinding(AppInfo3 evaluator, String path, JxltEngine.Expression expr, ExpressionCallback cb) {
        this.evaluator = evaluator;
        this.path = path;
        this.callback = cb;

        Set<List<String>> vars = expr.getVariables();

        // Set just before the reads and cleared right after, so this binding is the global
        // listener only while its own variables are read.
        ListenerRegistry4.setGlobalListener(this);
        for (List<String> var : vars) {
            // perform getVariable on each variable
            evaluator.getContext().getVariable(var);
        }
        ListenerRegistry4.setGlobalListener(null);

        // Example: {["configuration","theme"], ["message"]} gives true here; adding
        // ["$item","name"] makes this false and usesItemVars true; an empty set gives false for
        // both.
        onlyConfigVars = allVarsIn(CONFIG_VARS, vars);
        usesItemVars = anyVarIn(ITEM_VARS, vars);
    }

    /**
     * True when every non-empty path starts with a listed root; empty paths are skipped, so a
     * non-empty set holding only empty paths also returns true.
     */
    private static boolean allVarsIn(final List<String> names, final Set<List<String>> vars) {
        if (vars == null || vars.isEmpty()) {
            return false;
        }
        for (List<String> varPath : vars) {
            if (varPath.size() < 1) {
                continue;
            }
            String root = varPath.get(0);
            if (!names.contains(root)) {
                return false;
            }
        }
        return true;
    }

    private static boolean anyVarIn(final List<String> names, final Set<List<String>> vars) {
        if (vars == null || vars.isEmpty()) {
            return false;
        }
        for (List<String> varPath : vars) {
            if (varPath.size() < 1) {
                continue;
            }
            String root = varPath.get(0);
            if (names.contains(root)) {
                return true;
            }
        }
        return false;
    }

    public void accept(ListenerRegistry4 setter) {
        setter.addListener(this);
    }

    /**
     * Evaluates the stored path, not the expression passed to the constructor.
     */
    public Object evaluate() {
        return evaluator.evaluate(path);
    }

    public boolean usesItemVars() {
        return usesItemVars;
    }

    public boolean onlyConfigVars() {
        return onlyConfigVars;
    }

    public void dispatch() {
        if (callback != null) {
            Object result = evaluate();

            callback.run(result);
        }
    }

    @NonNull
    @Override
    public String toString() {
        Object result = evaluate();

        // Falls back to Object's identity string when evaluation yields null.
        return result != null ? result.toString() : super.toString();
    }
}
