// Stand-in for the Quack JavaScript engine's JavaObjectProxy: a Java object that JavaScript sees
// as an object whose properties are read and written through these calls.
package com.koushikdutta.quack;

public interface JavaObjectProxy {
    Object getFieldValue(String property) throws NoSuchFieldException;

    void setFieldValue(String property, Object value) throws NoSuchFieldException;
}
