// Stand-in for the Quack JavaScript engine's QuackContext: a JavaScript engine instance. It hands
// on to Mozilla Rhino (org.mozilla:rhino, interpreted mode): scripts run in one global scope, and
// values cross between Java and JavaScript through the registered coercions (Java to JavaScript by
// the value's class, JavaScript to Java by the wanted class, then the general coercer), Java
// methods becoming JavaMethodObjects, JavaObjectProxy objects JavaScript objects, and JavaScript
// objects JavaScriptObjects or interface proxies.
package com.koushikdutta.quack;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class QuackContext {
    final Scriptable scope;
    private final long handle;
    private final Map<Class<?>, QuackCoercion> javaToScript = new ConcurrentHashMap<>();
    private final Map<Class<?>, QuackCoercion> scriptToJava = new ConcurrentHashMap<>();
    private volatile QuackJavaScriptCoercion generalScriptToJava;
    private volatile Object referrer;
    private volatile boolean closed;

    private QuackContext(long handle) {
        this.handle = handle;
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /** A new engine; handle names the host's engine it belongs to. */
    public static QuackContext create(long handle) {
        return new QuackContext(handle);
    }

    private static Context enter() {
        Context cx = Context.enter();
        // Scripts run in Rhino's interpreter at the ES6 language level. Quack itself runs them in
        // a native engine (QuickJS or Duktape), so newer syntax that engine accepts can fail here.
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    <T> T run(Function<Context, T> work) {
        if (closed) {
            throw new IllegalStateException("QuackContext " + handle + " is closed");
        }
        Context cx = enter();
        try {
            return work.apply(cx);
        } finally {
            Context.exit();
        }
    }

    /**
     * Only sets the flag that makes later run calls throw IllegalStateException, and the Rhino
     * scope is kept. Quack's own close frees its native engine.
     */
    public void close() {
        closed = true;
    }

    public boolean isClose() {
        return closed;
    }

    public void setReferrer(Object referrer) {
        this.referrer = referrer;
    }

    public Object getReferrer() {
        return referrer;
    }

    public JavaScriptObject getGlobalObject() {
        return new JavaScriptObject(this, scope);
    }

    public Object evaluate(String script) {
        return evaluate(null, null, script, "?");
    }

    public <T> T evaluate(String script, Class<T> type) {
        return evaluate(type, null, script, "?");
    }

    /** Runs script with the properties of scope (when given) in front of the globals. */
    @SuppressWarnings("unchecked")
    public <T> T evaluate(Class<T> type, JavaScriptObject scopeObject, String script, String fileName) {
        Object result = run(cx -> {
            Scriptable where = scope;
            if (scopeObject != null) {
                where = scopeObject.scriptable;
                if (where.getParentScope() == null && where != scope) {
                    where.setParentScope(scope);
                }
            }
            return toJava(cx.evaluateString(where, script, fileName, 1, null));
        });
        return type == null ? (T) result : coerceJavaScriptToJava(type, result);
    }

    public <T> void putJavaToJavaScriptCoercion(Class<T> type, QuackCoercion<Object, T> coercion) {
        javaToScript.put(type, coercion);
    }

    public <T> void putJavaScriptToJavaCoercion(Class<T> type, QuackCoercion<T, Object> coercion) {
        scriptToJava.put(type, coercion);
    }

    /** The coercer asked for JavaScript values that no class coercion takes; null answers go on. */
    public void setCoerceJavaScriptToJava(QuackJavaScriptCoercion coercer) {
        generalScriptToJava = coercer;
    }

    /** The one abstract method of a functional interface, else null. */
    public static Method getLambdaMethod(Class<?> type) {
        if (type == null || !type.isInterface()) {
            return null;
        }
        Method found = null;
        for (Method m : type.getMethods()) {
            if (Modifier.isAbstract(m.getModifiers())) {
                if (found != null) {
                    return null;
                }
                found = m;
            }
        }
        return found;
    }

    public Object coerceJavaToJavaScript(Object value) {
        return coerceJavaToJavaScript(null, value);
    }

    /** value as a JavaScript-side value (the coercion of hint first, when one is registered). */
    @SuppressWarnings("unchecked")
    public Object coerceJavaToJavaScript(Class<?> hint, Object value) {
        if (value == null) {
            return null;
        }
        QuackCoercion coercion = hint != null ? javaToScript.get(hint) : null;
        if (coercion == null) {
            coercion = javaToScript.get(value.getClass());
        }
        return coercion != null ? coercion.coerce(hint != null ? hint : value.getClass(), value) : value;
    }

    /** value as a type: registered coercions, the general coercer, numbers, interface proxies. */
    @SuppressWarnings("unchecked")
    public <T> T coerceJavaScriptToJava(Class<T> type, Object value) {
        if (type == null || type == Object.class || type == void.class) {
            return (T) value;
        }
        QuackCoercion coercion = scriptToJava.get(type);
        if (coercion != null) {
            return (T) coercion.coerce(type, value);
        }
        QuackJavaScriptCoercion general = generalScriptToJava;
        if (general != null) {
            Object out = general.coerce(type, value);
            if (out != null) {
                return (T) out;
            }
        }
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                return (T) Integer.valueOf(n.intValue());
            }
            if (type == long.class || type == Long.class) {
                return (T) Long.valueOf(n.longValue());
            }
            if (type == double.class || type == Double.class) {
                return (T) Double.valueOf(n.doubleValue());
            }
            if (type == float.class || type == Float.class) {
                return (T) Float.valueOf(n.floatValue());
            }
        }
        if ((type == boolean.class || type == Boolean.class) && value instanceof Boolean) {
            return (T) value;
        }
        if (type == String.class) {
            return (T) String.valueOf(value);
        }
        if (type.isInterface() && value instanceof JavaScriptObject) {
            JavaScriptObject js = (JavaScriptObject) value;
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type, QuackJavaScriptObject.class},
                getLambdaMethod(type) != null
                    ? js.getWrappedInvocationHandler((proxy, method, args) -> coerceJavaScriptToJava(method.getReturnType(),
                        js.call(JavaScriptObject.coerceArgs(this, method, args))))
                    : js.createInvocationHandler());
        }
        throw new ClassCastException(value.getClass().getName() + " cannot be coerced to " + type.getName());
    }

    /** A Rhino value as a Java value: undefined null, strings and numbers plain, objects wrapped. */
    Object toJava(Object value) {
        if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND) {
            return null;
        }
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        if (value instanceof ConsString || value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof JavaMethodObject) {
            return value;
        }
        if (value instanceof Scriptable) {
            return new JavaScriptObject(this, (Scriptable) value);
        }
        return value;
    }

    /** A Java value as a Rhino value, through the Java to JavaScript coercions. */
    Object toScript(Class<?> hint, Object value) {
        Object v = coerceJavaToJavaScript(hint, value);
        if (v == null) {
            return null;
        }
        if (v instanceof JavaScriptObject) {
            return ((JavaScriptObject) v).scriptable;
        }
        if (v instanceof QuackJavaScriptObject) {
            return ((QuackJavaScriptObject) v).getJavaScriptObject().scriptable;
        }
        if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Scriptable) {
            return v;
        }
        if (v instanceof Character) {
            return String.valueOf(v);
        }
        if (v instanceof JavaObjectProxy) {
            return new ProxyObject((JavaObjectProxy) v);
        }
        return new NativeJavaObject(scope, v, v.getClass());
    }

    Object[] toScriptArgs(Object[] args) {
        if (args == null) {
            return new Object[0];
        }
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            out[i] = toScript(null, args[i]);
        }
        return out;
    }

    /** A JavaObjectProxy seen from JavaScript: its properties come from getFieldValue/setFieldValue. */
    private final class ProxyObject extends ScriptableObject {
        private static final long serialVersionUID = 1L;

        private final transient JavaObjectProxy proxy;

        ProxyObject(JavaObjectProxy proxy) {
            this.proxy = proxy;
            setParentScope(scope);
        }

        @Override
        public String getClassName() {
            return "JavaObjectProxy";
        }

        @Override
        public Object get(String name, Scriptable start) {
            try {
                return toScript(null, proxy.getFieldValue(name));
            } catch (NoSuchFieldException e) {
                return super.get(name, start);
            }
        }

        @Override
        public void put(String name, Scriptable start, Object value) {
            try {
                proxy.setFieldValue(name, toJava(value));
            } catch (NoSuchFieldException e) {
                super.put(name, start, value);
            }
        }
    }
}
