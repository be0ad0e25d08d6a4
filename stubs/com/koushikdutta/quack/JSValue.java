// Stand-in for the Quack JavaScript engine's JSValue: a JavaScript value seen from Java, here to
// walk a JavaScript array.
package com.koushikdutta.quack;

import org.mozilla.javascript.NativeArray;

import java.util.ArrayList;
import java.util.List;

public final class JSValue {
    private final JavaScriptObject object;

    JSValue(JavaScriptObject object) {
        this.object = object;
    }

    /** The elements of the array, each coerced to type; empty for a value that is not an array. */
    public <T> Iterable<T> asIterable(Class<T> type) {
        List<T> out = new ArrayList<>();
        if (object.scriptable instanceof NativeArray) {
            long length = ((NativeArray) object.scriptable).getLength();
            for (int i = 0; i < length; i++) {
                out.add(object.quackContext.coerceJavaScriptToJava(type, object.get(i)));
            }
        }
        return out;
    }
}
