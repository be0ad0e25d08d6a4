package com.tortetia.litegames;

/**
 * Script-side extensions of the layout parser. JsEngineHolder registers Extension on the script
 * engine's base context, beside console (ConsoleBridge), so every script context reaches it.
 */
public final class ParserExtension {
    private ParserExtension() {
    }

    /**
     * Reached by scripts as "Extension". Like ConsoleBridge, it has no members of its own yet:
     * members marked @Bohr become script fields and methods when it is registered.
     */
    public static final class Extension {
        private Extension() {
        }
    }
}
