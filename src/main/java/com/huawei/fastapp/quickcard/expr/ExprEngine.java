/*
 * Wraps one process-wide JEXL template engine that every caller shares. init() builds a JexlEngine
 * with a silent logger, the restricted FastUberspect, a 500-entry cache and GlobalMethodAdapter as
 * the default function namespace. It then derives the JxltEngine and a shared JexlInfo, runs two
 * warm-up evaluations, and finally initialises GlobalScript and QuickAbilityManager.
 * createExpression and getExpressionVariables parse "${...}" template text through that engine.
 * All state is static and stays null until init() runs, so init() must be called before any other
 * method.
 */
package com.huawei.fastapp.quickcard.expr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.quickcard.ability.GlobalMethodAdapter;
import com.huawei.fastapp.quickcard.ability.GlobalScript;
import com.huawei.fastapp.quickcard.ability.QuickAbilityManager;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlInfo;
import org.apache.commons.jexl3.JxltEngine;
import org.apache.commons.jexl3.MapContext;
import org.apache.commons.jexl3.introspection.JexlUberspect;
import org.apache.commons.logging.Log;

/**
 * expression engine
 *
 */
public class ExprEngine {
    private static final String TAG = "ExprEngine";

    /**
     * Passed to JexlBuilder.cache; it bounds how many parsed scripts the engine keeps for reuse.
     */
    private static final int MAX_CACHE_SIZE = 500;

    private static JexlEngine engine;

    private static GlobalMethodAdapter globalMethods;

    private static JxltEngine jxltEngine;

    /**
     * The same JexlInfo is passed to every createExpression call, so all parsed templates carry
     * identical source information.
     */
    private static JexlInfo info;

    /**
     * Obtaining the variables related to the expression
     *
     * @param expression expression text
     * @return Expression related variable sets
     */
    public static Set<List<String>> getExpressionVariables(String expression) {
        JxltEngine.Expression exprImp;
        // Catching Throwable turns malformed text into an empty set instead of an exception. Each
        // returned element is one variable's dotted path as segments: "${a.b + c}" yields [[a, b],
        // [c]].
        try {
            exprImp = createExpression(expression);
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "createExpression err in getVariables.");
            return Collections.emptySet();
        }
        return exprImp.getVariables();
    }

    public static GlobalMethodAdapter getGlobalMethods() {
        return globalMethods;
    }

    /**
     * Unlike getExpressionVariables, parse errors from the JxltEngine propagate to the caller
     * here.
     */
    public static JxltEngine.Expression createExpression(String expression) {
        return jxltEngine.createExpression(info, expression);
    }

    public static void init() {
        Log log = new LogImpl();
        JexlUberspect jexlUberspect = new FastUberspect(log, JexlUberspect.JEXL_STRATEGY);
        Map<String, Object> callMethods = new HashMap<>();
        globalMethods = new GlobalMethodAdapter();
        // Registering the adapter under the null key makes it the default namespace, so an
        // unprefixed call such as "${foo(x)}" resolves against GlobalMethodAdapter.
        callMethods.put(null, globalMethods);
        engine = new JexlBuilder().logger(log).namespaces(callMethods).cache(MAX_CACHE_SIZE)
                .uberspect(jexlUberspect).create();
        jxltEngine = engine.createJxltEngine();
        info = engine.createInfo();
        // warmUp uses jxltEngine, so it must run after the two lines above have assigned it.
        warmUp();
        GlobalScript.init();
        QuickAbilityManager.initialize();
    }

    /**
     * Evaluates one arithmetic template and one nested property lookup once, discarding both
     * results. This exercises the parser and the property-access path before real cards use them.
     */
    private static void warmUp() {
        String string = "{\"engine\":{\"name\":\"quickAppExprEngine\"}}";
        JSONObject objData = JSON.parseObject(string);
        // JSONObject implements Map<String, Object>, so it backs the MapContext directly, and
        // "${engine.name}" reads through the nested JSONObject.
        MapContext context = new MapContext(objData);
        jxltEngine.createExpression("${1+1-1*1/1}").evaluate(context);
        jxltEngine.createExpression("${engine.name}").evaluate(context);
    }

    public static JexlEngine getEngine() {
        return engine;
    }

    /**
     * A no-op commons-logging Log: every method discards its message and every isXEnabled check
     * returns false, so the JEXL engine produces no log output.
     */
    private static final class LogImpl implements Log {
        @Override
        public void debug(Object message) {
        }

        @Override
        public void debug(Object message, Throwable t) {
        }

        @Override
        public void error(Object message) {
        }

        @Override
        public void error(Object message, Throwable t) {
        }

        @Override
        public void fatal(Object message) {
        }

        @Override
        public void fatal(Object message, Throwable t) {
        }

        @Override
        public void info(Object message) {
        }

        @Override
        public void info(Object message, Throwable t) {
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public boolean isErrorEnabled() {
            return false;
        }

        @Override
        public boolean isFatalEnabled() {
            return false;
        }

        @Override
        public boolean isInfoEnabled() {
            return false;
        }

        @Override
        public boolean isTraceEnabled() {
            return false;
        }

        @Override
        public boolean isWarnEnabled() {
            return false;
        }

        @Override
        public void trace(Object message) {
        }

        @Override
        public void trace(Object message, Throwable t) {
        }

        @Override
        public void warn(Object message) {
        }

        @Override
        public void warn(Object message, Throwable t) {
        }
    }
}
