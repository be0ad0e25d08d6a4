/*
 * Holds a top-level name and two nested classes, each holding one dotted name; the two names
 * differ only in the final activity or fragment segment.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class PostsLiteSpec {
    public static final String name = "PostsLite";

    public static final class PostDetailActivitySpec {
        public static final String name = "post.detail.activity";
    }

    public static final class PostDetailFragmentSpec {
        public static final String name = "post.detail.fragment";
    }
}
