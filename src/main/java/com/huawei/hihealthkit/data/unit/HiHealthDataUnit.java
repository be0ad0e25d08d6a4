/*
 * Empty class that declares a type with no fields or methods.
 */
package com.huawei.hihealthkit.data.unit;

public class HiHealthDataUnit  {
}
