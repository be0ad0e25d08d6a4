// Stand-in for the Quack JavaScript engine's JavaScriptObject: a JavaScript object (or function or
// array) of a QuackContext, read, written and called from Java.
package com.koushikdutta.quack;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class JavaScriptObject {
    public final QuackContext quackContext;
    final Scriptable scriptable;

    JavaScriptObject(QuackContext quackContext, Scriptable scriptable) {
        this.quackContext = quackContext;
        this.scriptable = scriptable;
    }

    public Object get(String key) {
        return quackContext.run(cx -> quackContext.toJava(ScriptableObject.getProperty(scriptable, key)));
    }

    public Object get(int index) {
        return quackContext.run(cx -> quackContext.toJava(ScriptableObject.getProperty(scriptable, index)));
    }

    /** Sets the property key; false when the object does not take it (sealed or read-only). */
    public boolean set(String key, Object value) {
        return quackContext.run(cx -> {
            Object script = quackContext.toScript(null, value);
            ScriptableObject.putProperty(scriptable, key, script);
            return ScriptableObject.getProperty(scriptable, key) == script;
        });
    }

    public boolean isArray() {
        return scriptable instanceof NativeArray;
    }

    public boolean isFunction() {
        return scriptable instanceof Function;
    }

    /** Calls this function with args (this bound to the global object). */
    public Object call(Object... args) {
        return quackContext.run(cx -> {
            if (!(scriptable instanceof Function)) {
                throw new IllegalStateException("not a function");
            }
            Scriptable global = quackContext.scope;
            return quackContext.toJava(((Function) scriptable).call(cx, global, global, quackContext.toScriptArgs(args)));
        });
    }

    /** Calls the function property of this object with args (this bound to this object). */
    public Object callProperty(Object property, Object... args) {
        return quackContext.run(cx -> quackContext.toJava(
            ScriptableObject.callMethod(cx, scriptable, String.valueOf(property), quackContext.toScriptArgs(args))));
    }

    /** The object as JSON text. */
    public String stringify() {
        return quackContext.run(cx -> String.valueOf(NativeJSON.stringify(cx, quackContext.scope, scriptable, null, null)));
    }

    public JSValue asJSValue() {
        return new JSValue(this);
    }

    /** Java arguments of method, ready for a JavaScript call. */
    public static Object[] coerceArgs(QuackContext context, Method method, Object[] args) {
        if (args == null) {
            return new Object[0];
        }
        Object[] out = new Object[args.length];
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            out[i] = context.coerceJavaToJavaScript(i < types.length ? types[i] : null, args[i]);
        }
        return out;
    }

    /** Calls of an interface's methods turned into calls of this object's properties of the same name. */
    public InvocationHandler createInvocationHandler() {
        return getWrappedInvocationHandler((proxy, method, args) -> quackContext.coerceJavaScriptToJava(
            method.getReturnType(), callProperty(method.getName(), coerceArgs(quackContext, method, args))));
    }

    /** handler, with the QuackJavaScriptObject and Object methods of the proxy answered here. */
    public InvocationHandler getWrappedInvocationHandler(final InvocationHandler handler) {
        return (proxy, method, args) -> {
            if (method.getDeclaringClass() == QuackJavaScriptObject.class) {
                return this;
            }
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "JavaScriptObject proxy " + method.getDeclaringClass().getName();
                }
            }
            return handler.invoke(proxy, method, args);
        };
    }

    @Override
    public String toString() {
        return quackContext.run(cx -> Context.toString(scriptable));
    }
}
