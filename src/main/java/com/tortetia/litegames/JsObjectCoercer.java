/*
 * Turns a JavaScript object into a Java proxy for a requested interface, so Java code can call
 * script functions through it. A non-interface target, a value that is not a JavaScriptObject, or
 * a context with no JSContext yields null. The proxy implements both QuackJavaScriptObject and the
 * target type. On each call it checks for a closed context, applies the globals captured at
 * coercion time, runs the chosen handler, then writes back the globals read at call time.
 */
package com.tortetia.litegames;

import android.os.RemoteException;

import com.huawei.jslite.JSContext;
import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackContext;
import com.koushikdutta.quack.QuackJavaScriptObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

public class JsObjectCoercer implements TypeCoercer {
  @Override
  public Object coerce(final Class<?> type, Object value) {
    if (type.isInterface() && value instanceof JavaScriptObject) {
      final JavaScriptObject fvalue = (JavaScriptObject) value;
      final QuackContext jscontext = fvalue.quackContext;
      final JSContext jsContext = JSContext.fromContext(jscontext);
      if (jsContext == null) {
        return null;
      }
      final Map<String, Object> globals = jsContext.getGlobals();
      // Interfaces with a lambda method call the object itself as a function and convert its
      // result to the method's return type. Other interfaces use the object's own invocation
      // handler.
      InvocationHandler handler =
              QuackContext.getLambdaMethod(type) != null
                      ? fvalue.getWrappedInvocationHandler(
                      (proxy, method, args) -> jscontext.coerceJavaScriptToJava(
                              method.getReturnType(), fvalue.call(JavaScriptObject.coerceArgs(jscontext, method, args))))
                      : fvalue.createInvocationHandler();
      Object ret =
              Proxy.newProxyInstance(
                      QuackJavaScriptObject.class.getClassLoader(),
                      new Class[] {QuackJavaScriptObject.class, type},
                      (proxy, method, callingArgs) -> {
                        // Once the JSContext is closed, a method declaring RemoteException or a
                        // subtype of it throws one. Any other method returns null without calling
                        // into script.
                        if (jsContext.isClosed()) {
                          Class<?>[] exceptions = method.getExceptionTypes();
                          for (Class<?> exception : exceptions) {
                            if (RemoteException.class.isAssignableFrom(exception)) {
                              throw new RemoteException("attempted to call a closed JavaScriptObject");
                            }
                          }
                          return null;
                        }
                        Map<String, Object> oldBindings = jsContext.getGlobals();
                        for (Map.Entry<String, Object> entry : globals.entrySet()) {
                          fvalue.quackContext.getGlobalObject().set(entry.getKey(), entry.getValue());
                        }
                        Object ret1 = handler.invoke(proxy, method, callingArgs);
                        // restore the globals read before the call
                        for (Map.Entry<String, Object> entry : oldBindings.entrySet()) {
                          fvalue.quackContext.getGlobalObject().set(entry.getKey(), entry.getValue());
                        }
                        return ret1;
                      });
      return ret;
    }
    return null;
  }
}
