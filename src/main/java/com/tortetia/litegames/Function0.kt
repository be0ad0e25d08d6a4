/*
 * Zero-argument function type; its invoke operator allows call syntax such as f().
 */
package com.tortetia.litegames

interface Function0<R> : kotlin.Function<R> {
    operator fun invoke(): R
}
