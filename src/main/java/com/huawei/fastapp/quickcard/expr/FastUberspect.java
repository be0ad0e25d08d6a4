/*
 * Extends JEXL's default introspector to refuse the lookups an expression would use to reach
 * java.lang.Class. Method calls named getClass or forName, and property reads or writes named
 * class, resolve to null and log an error. Every other name is delegated unchanged to Uberspect.
 * ExprEngine installs this class as its engine's uberspect.
 */
package com.huawei.fastapp.quickcard.expr;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

import org.apache.commons.jexl3.internal.introspection.Uberspect;
import org.apache.commons.jexl3.introspection.JexlMethod;
import org.apache.commons.jexl3.introspection.JexlPropertyGet;
import org.apache.commons.jexl3.introspection.JexlPropertySet;
import org.apache.commons.jexl3.introspection.JexlUberspect;
import org.apache.commons.logging.Log;

/**
 * Uberspect that blocks reflective access to classes from expressions.
 */
public class FastUberspect extends Uberspect {

    private static final String TAG = "FastUberspect";

    public FastUberspect(Log runtimeLogger, ResolverStrategy strategy) {
        super(runtimeLogger, strategy);
    }

    @Override
    public JexlMethod getMethod(Object obj, String method, Object... args) {
        // Blocking is by name only, whatever the target object or arguments. A null result makes
        // JEXL treat the method as unresolvable.
        if ("getClass".equals(method) || "forName".equals(method)) {
            FastLogUtils.eF(TAG, "can not getMethod by " + method);
            return null;
        }
        return super.getMethod(obj, method, args);
    }

    @Override
    public JexlPropertyGet getPropertyGet(Object obj, Object identifier) {
        // Both getPropertyGet overloads are guarded because JEXL may resolve a property through
        // either one. The constant-first equals also copes with a null identifier.
        if ("class".equals(identifier)) {
            FastLogUtils.eF(TAG, "can not getPropertyGet by class");
            return null;
        }
        return super.getPropertyGet(obj, identifier);
    }

    @Override
    public JexlPropertyGet getPropertyGet(List<PropertyResolver> resolvers, Object obj, Object identifier) {
        if ("class".equals(identifier)) {
            FastLogUtils.eF(TAG, "can not getPropertyGet by class");
            return null;
        }
        return super.getPropertyGet(resolvers, obj, identifier);
    }

    @Override
    public JexlPropertySet getPropertySet(List<PropertyResolver> resolvers, Object obj, Object identifier, Object arg) {
        // Writes to "class" are refused as well; the log text reuses the getter's message.
        if ("class".equals(identifier)) {
            FastLogUtils.eF(TAG, "can not getPropertyGet by class");
            return null;
        }
        return super.getPropertySet(resolvers, obj, identifier, arg);
    }
}
