package com.tortetia.litegames;

/**
 * How a remote call hands back its result: as a value (CLASS), or, for an interface with
 * NamedMethods, as a remote object the caller reaches through its call id (NamedClass).
 */
public enum ReturnKind {
    CLASS,
    NamedClass
}
