/*
 * Holds a top-level name and the nested SplashScreenFragmentSpec name, both as fixed strings.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class SplashScreenSpec {
    public static final String name = "SplashScreen";

    public static final class SplashScreenFragmentSpec {
        public static final String name = "SplashScreenFragment";
    }
}
