/*
 * A one-shot fluent string builder. The p overloads append values, and end returns the text and
 * discards the buffer. After that, every p call is ignored and both end and toString return "".
 */
package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.base;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util.Util;

public class StringOutStream {
    private StringBuilder sb_;

    public static StringOutStream begin() {
        return new StringOutStream();
    }

    public StringOutStream() {
        this.sb_ = new StringBuilder(64);
    }

    /**
     * A second call to end returns "", because the buffer was released by the first call.
     */
    public String end() {
        if (null == this.sb_) {
            return "";
        } else {
            String result = this.sb_.toString();
            this.sb_ = null;
            return result;
        }
    }

    public String endl() {
        return this.nl().end();
    }

    public StringOutStream nl() {
        return this.p('\n');
    }

    public <T> StringOutStream p(T x) {
        if (null != this.sb_) {
            this.sb_.append(x);
        }

        return this;
    }

    /**
     * Produces "name(x)"; for example, p("id", 5) appends "id(5)".
     */
    public <T> StringOutStream p(String name, T x) {
        return this.p(name).p('(').p(x).p(')');
    }

    public StringOutStream pHex(int n, int len) {
        return this.p(Util.int2hexstr(n, len));
    }

    public StringOutStream pHex(String name, int n, int len) {
        return this.p(name).p('(').p(Util.int2hexstr(n, len)).p(')');
    }

    /**
     * Appends "name." followed by "0x" and the Util.int2hexstr text when len is positive, or the
     * plain decimal value otherwise. For example, pEnum("Mode", 3, 0) appends "Mode.3".
     */
    public StringOutStream pEnum(String name, int n, int len) {
        this.p(name).p('.');
        if (len > 0) {
            this.p("0x").pHex(n, len);
        } else {
            this.p(n);
        }

        return this;
    }

    /**
     * A null string appends nothing, while any other string is wrapped in double quotes: "a"
     * becomes "\"a\"".
     */
    public StringOutStream pString(String s) {
        if (null == s) {
            return this.p("");
        } else {
            return this.p('"').p(s).p('"');
        }
    }

    public String toString() {
        return null == this.sb_ ? "" : this.sb_.toString();
    }
}
