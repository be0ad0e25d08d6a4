// Stand-in for the analytics kit's call result (obfuscated name t0): the reply body of a
// successful call.
package com.huawei.hianalytics;

public class t0 {
    public final String body;

    public t0(String body) {
        this.body = body;
    }
}
