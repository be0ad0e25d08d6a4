/*
 * Wraps a JavaScriptObject as a Java proxy, choosing the proxy type once in the constructor.
 * getValue and setValue then reach the JS side through that proxy after an instanceof check. When
 * the proxy lacks the needed type, they return null or false.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackContext;

/**
 * 通过 {@link JavaScriptObject} 对象获取到的可get/获取的值包装类
 */
class JsValueHolder {

    interface JsGettable {

        @Nullable
        Object get();
    }

    interface JsSettable extends JsGettable {

        void set(@Nullable Object object);
    }

    @Nullable
    private final Object value;


    /**
     * 构造函数
     */
    public JsValueHolder(@NonNull JavaScriptObject object) {
        QuackContext quackContext = object.quackContext;
        // A function is coerced to the read-only interface. Any other object is coerced to the
        // read-write one.
        if (object.isFunction()) {
            // 此时返回的一定是 JsGettable 类型
            this.value = quackContext.coerceJavaScriptToJava(JsGettable.class, object);
        } else {
            // 此时返回的是个对象，支持 get 和 set
            this.value = quackContext.coerceJavaScriptToJava(JsSettable.class, object);
        }
    }

    /**
     * 是否是可获取类型
     * 如果此Holder持有的对象是函数类型或者对JS原生对象的引用类型，都属于可获取的类型
     */
    boolean isGettable() {
        // JsSettable extends JsGettable, so a settable proxy also passes this check.
        return value instanceof JsGettable;
    }

    /**
     * 是否是可设置类型
     * 如果此Holder持有的对象是对JS原生对象的引用，则属于可修改的类型
     */
    boolean isSettable() {
        return value instanceof JsSettable;
    }

    /**
     * 获取真正持有的值
     */
    @Nullable
    public Object getValue() {
        if (isGettable()) {
            final JsGettable getterImpl = (JsGettable) value;
            return getterImpl.get();
        }
        // Null here cannot be told apart from a JS getter that itself returned null.
        return null;
    }

    /**
     * 是否成功修改了持有的值
     * 只有持有的是对JS对象的引用，才可以修改
     *
     * @param thatValue 拿来做修改的值
     *
     */
    public boolean setValue(@Nullable Object thatValue) {
        if (isSettable()) {
            final JsSettable settable = (JsSettable) value;
            settable.set(thatValue);
            return true;
        }
        // For a function-backed holder the value is left unchanged and false is returned.
        return false;
    }
}
