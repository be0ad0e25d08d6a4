package com.tortetia.litegames

/**
 * A function that takes three arguments and returns a result.
 */
interface TriFunction<P1, P2, P3, out R> : kotlin.Function<R> {
  /**
   * Applies this function to the given arguments.
   *
   * @param p1 the first argument
   * @param p2 the second argument
   * @param p3 the third argument
   * @return the function result
   */
  operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
