/*
 * Empty abstract generic base class whose type parameter B is bounded by the raw BaseBuilder type.
 */
package com.tortetia.litegames;

public abstract class BaseBuilder<B extends BaseBuilder> {
}
