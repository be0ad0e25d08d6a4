/*
 * Function type that combines two input strings into one output string.
 */
package com.tortetia.litegames;

public interface StringTransformer2 {
  String transform(String first, String second);
}
