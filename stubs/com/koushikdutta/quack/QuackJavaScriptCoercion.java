// Stand-in for the Quack JavaScript engine's general JavaScript-to-Java coercer: asked for a
// JavaScript value that no class coercion takes; null means it does not take it either.
package com.koushikdutta.quack;

public interface QuackJavaScriptCoercion {
    Object coerce(Class<?> type, Object value);
}
