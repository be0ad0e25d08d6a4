/*
 * Open subclass of PlaceholderModel that adds no members of its own.
 */
package com.tortetia.litegames

open class PlainPlayerAdapter : PlaceholderModel() {

}
