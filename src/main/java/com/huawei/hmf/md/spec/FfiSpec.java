/*
 * Holds the lowercase name ffi and four fixed strings in CollectionTypeSpec; three of them equal
 * simple names of java.util collection classes.
 */
package com.huawei.hmf.md.spec;

/**
 * ffi插件配置
 */
public final class FfiSpec {
    public static final String name = "ffi";

    public static final class CollectionTypeSpec {
        public static final String arrayList = "ArrayList";
        public static final String hashMap = "HashMap";
        public static final String linkedHashMap = "LinkedHashMap";
        /**
         * Lowercase value, unlike the three class-style names above.
         */
        public static final String javacall = "javacall";
    }
}
