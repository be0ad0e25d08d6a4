package com.tortetia.litegames;

/**
 * A class type.
 */

public enum ClassKind {
    CLASS,
    /**
     * The constant names differ in casing, so valueOf lookups must match exactly.
     */
    NamedClass
}
