package com.tortetia.litegames;

/**
 * 标记接口.
 */
public interface MarkerType {
}
