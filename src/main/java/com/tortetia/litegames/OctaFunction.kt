package com.tortetia.litegames

/**
 * Function type with seven parameters and a result of type [R].
 */
interface OctaFunction<P1, P2, P3, P4, P5, P6, P7, R> : Function<R> {

}
