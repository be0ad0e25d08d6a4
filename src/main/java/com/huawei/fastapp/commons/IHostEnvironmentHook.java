package com.huawei.fastapp.commons;

/**
 * get env callback
 */
public interface IHostEnvironmentHook {
    /**
     * env type one
     */
    int ENV_TYPE_ONE = 1;

    /**
     * env type two
     */
    int ENV_TYPE_TWO = 2;

    /**
     * get env
     *
     * @return return env
     */
    int getEnvironment();
}
