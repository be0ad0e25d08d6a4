/*
 * Single shared Logger instance named JsonKit, with a private constructor.
 */
package com.tortetia.litegames;

public class JsonKit extends Logger {

    public static final JsonKit INSTANCE = new JsonKit();

    private JsonKit() {
        super("JsonKit", 1);
    }
}
