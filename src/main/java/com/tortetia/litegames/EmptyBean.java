/*
 * Bean with no fields or methods, so its instances carry no data.
 */
package com.tortetia.litegames;

public class EmptyBean {
}
