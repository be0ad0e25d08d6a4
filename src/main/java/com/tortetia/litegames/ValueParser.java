/*
 * Contract for reading one value of type V from JSON, given a float scale.
 */
package com.tortetia.litegames;

import java.io.IOException;

interface ValueParser<V> {

  V parse(JsonReader reader, float scale) throws IOException;

}
