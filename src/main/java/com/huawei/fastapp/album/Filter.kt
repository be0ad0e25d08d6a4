/*
 * A predicate: accept returns whether the given value of type T passes.
 */
package com.huawei.fastapp.album

interface Filter<T> {
    fun accept(attributes: T): Boolean
}
