package com.huawei.gamebox;

/**
 * A marker annotation on parameters; nothing in the code reads it.
 */
public @interface c94 {
}
