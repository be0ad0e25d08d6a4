/*
 * Lets Java code call a Quack JavaScriptObject through the JsCallable interface. COERCION wraps
 * each JavaScriptObject value and maps any other value to null. call passes its arguments straight
 * to the wrapped object, but only while that object is non-null and its quackContext does not
 * report closed.
 */
package com.tortetia.litegames;

import android.os.RemoteException;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackCoercion;

public class JsFunctionWrapper implements JsCallable {
    /**
     * Wraps JavaScript functions and objects; any other value gives null.
     */
    public static final QuackCoercion<JsFunctionWrapper, Object> COERCION =
            (clazz, value) -> value instanceof JavaScriptObject
                    ? new JsFunctionWrapper((JavaScriptObject) value) : null;

    private final JavaScriptObject javaScriptObject;

    public JsFunctionWrapper(final JavaScriptObject javaScriptObject) {
        this.javaScriptObject = javaScriptObject;
    }

    private static boolean isObjectValid(final JavaScriptObject javaScriptObject) {
        return javaScriptObject != null && !javaScriptObject.quackContext.isClose();
    }

    @Override
    public Object call(final Object... args) throws RemoteException {
        // A null wrapped object or a closed context fails here with RemoteException, so the call
        // never reaches the script engine.
        if (isObjectValid(javaScriptObject)) {
            return javaScriptObject.call(args);
        }
        throw new RemoteException("JavaScriptObject is invalid");
    }
}
