package com.tortetia.litegames;

/**
 * 空基类。
 */
public abstract class AbstractEmptyBase {
}
