/*
 * Empty abstract generic base that carries only its type parameter.
 */
package com.tortetia.litegames;

public abstract class TypedBase<T> {
}
