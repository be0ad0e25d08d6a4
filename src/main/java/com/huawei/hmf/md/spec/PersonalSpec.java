/*
 * Holds a top-level name and the nested PersonalFragmentSpec name, both as fixed strings.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class PersonalSpec {
    public static final String name = "Personal";

    public static final class PersonalFragmentSpec {
        public static final String name = "PersonalFragment";
    }
}
