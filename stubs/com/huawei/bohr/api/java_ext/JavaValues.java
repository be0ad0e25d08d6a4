// Stand-in for the Bohr expression engine's JavaValues: makes the script value that a built-in
// function returns from a Java value.
package com.huawei.bohr.api.java_ext;

public final class JavaValues {
    private JavaValues() {
    }

    /** The script value for a Java value (see JavaValueConverter.toScript). */
    public static Object wrap(Object value) {
        return JavaValueConverter.toScript(value);
    }
}
