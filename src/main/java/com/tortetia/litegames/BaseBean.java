package com.tortetia.litegames;

/**
 * Base of the plain server beans; each subclass holds its own fields.
 */
public class BaseBean {
}
