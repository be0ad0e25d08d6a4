/*
 * Function type for four parameters and result R, declaring no invoke.
 */
package com.tortetia.litegames

interface QuadFunction<P1, P2, P3, P4, R> : Function<R>
