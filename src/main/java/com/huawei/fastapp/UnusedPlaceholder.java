/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package com.huawei.fastapp;

public class UnusedPlaceholder {
}
