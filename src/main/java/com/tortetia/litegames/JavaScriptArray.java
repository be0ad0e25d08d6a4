/*
 * List of Java values built from a JavaScript array. Every insert or set passes the value through
 * QuackValues.toJava first. arrayCoercion turns a JavaScriptObject that isArray into a
 * JavaScriptArray and gives null for anything else.
 */
package com.tortetia.litegames;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackCoercion;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class JavaScriptArray extends AbstractList {

    public static QuackCoercion<JavaScriptArray, Object> arrayCoercion = new QuackCoercion<JavaScriptArray, Object>() {
        private JavaScriptArray fromArray(JavaScriptObject javaScriptObject) {
            JavaScriptArray list = new JavaScriptArray();
            // Reads "length" as a Number, then copies indexes 0 to length-1 in order; length 0
            // yields an empty list.
            int size = ((Number) javaScriptObject.get("length")).intValue();
            for (int i = 0; i < size; i++) {
                // add converts each element, so the list holds only toJava results.
                list.add(javaScriptObject.get(i));
            }
            return list;
        }

        @Override
        public JavaScriptArray coerce(Class aClass, Object object) {
            if (!(object instanceof JavaScriptObject)) {
                return null;
            }

            JavaScriptObject javaScriptObject = (JavaScriptObject) object;
            if (javaScriptObject.isArray()) {
                return fromArray(javaScriptObject);
            }
            return null;
        }

    };

    private List<Object> items = new ArrayList<Object>();

    @Override
    public Object get(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * remove is not overridden, so AbstractList's remove throws UnsupportedOperationException;
     * only set and add change items.
     */
    @Override
    public Object set(int index, Object element) {
        return items.set(index, QuackValues.toJava(element));
    }

    @Override
    public void add(int index, Object element) {
        items.add(index, QuackValues.toJava(element));
    }

    @Override
    public boolean add(Object object) {
        return items.add(QuackValues.toJava(object));
    }
}
