/*
 * Open subclass that inherits the addSuppressed behaviour of SuppressAwareThrowableHelper
 * unchanged.
 */
package com.tortetia.litegames

open class SuppressAwareThrowableHelperBase : SuppressAwareThrowableHelper()
