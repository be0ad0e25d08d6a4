// Stand-in for the Quack JavaScript engine's QuackCoercion: turns a value into the type a Java or
// JavaScript caller needs.
package com.koushikdutta.quack;

public interface QuackCoercion<T, F> {
    T coerce(Class clazz, F value);
}
