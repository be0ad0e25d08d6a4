package com.tortetia.litegames;

/**
 * Base of the plain record beans; each subclass holds its own fields.
 */
public abstract class BaseRecord {
}
