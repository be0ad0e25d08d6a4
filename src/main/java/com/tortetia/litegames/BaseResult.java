package com.tortetia.litegames;

/**
 * Base of the result holders; each subclass holds its own value.
 */
public abstract class BaseResult {
}
