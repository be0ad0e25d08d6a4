/*
 * Maps one string to another through its single map method.
 */
package com.tortetia.litegames;

public interface StringMapper {
    String map(String in);
}
