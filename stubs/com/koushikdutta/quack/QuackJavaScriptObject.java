// Stand-in for the Quack JavaScript engine's QuackJavaScriptObject: a Java proxy that stands for
// a JavaScript object.
package com.koushikdutta.quack;

public interface QuackJavaScriptObject {
    JavaScriptObject getJavaScriptObject();
}
