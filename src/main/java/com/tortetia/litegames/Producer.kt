/*
 * A covariant function type for a result R, declaring nothing beyond `kotlin.Function`.
 */
package com.tortetia.litegames

interface Producer<out R> : kotlin.Function<R>
