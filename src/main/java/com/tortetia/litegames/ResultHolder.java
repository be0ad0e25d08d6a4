/*
 * Empty abstract base whose type parameter must extend ResultBase.
 */
package com.tortetia.litegames;

public abstract class ResultHolder<R extends ResultBase> {
}
