/*
 * Loads the jslite native library when the class loads, printing the error if it is missing, and
 * owns one native runtime handle made at construction; contexts are built on that handle, and
 * destroy releases it.
 */
package com.huawei.jslite;

public class JSRuntime {
    static {
        try {
            System.loadLibrary("jslite");
        } catch (UnsatisfiedLinkError e) {
            // a missing native library is reported here; native calls fail later
            e.printStackTrace();
        }
    }

    private final long handle = createRuntime();

    private static native long createRuntime();

    private static native void destroyRuntime(long runtime);

    public void destroy() {
        destroyRuntime(this.handle);
    }

    public JSContext createContext() {
        return new JSContext(this.handle);
    }
}
