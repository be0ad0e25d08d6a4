// Stand-in for the Bohr expression engine's shrunk reflection-call helper b: converts the
// arguments of a reflective Java call from script values (f) and its result back (b).
package com.huawei.bohr.api.java_ext;

public final class b {
    private b() {
    }

    /** The Java value handed to the Java method for a script argument. */
    public static Object f(Object scriptValue) {
        return JavaValueConverter.toJava(scriptValue);
    }

    /** The script value for what the Java method returned. */
    public static Object b(Object javaValue) {
        return JavaValueConverter.toScript(javaValue);
    }
}
