/*
 * A BaseBean subclass that adds no fields or behavior of its own.
 */
package com.tortetia.litegames;

public class DefaultServerBean extends BaseBean {
}
