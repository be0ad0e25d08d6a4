/*
 * Enumerates two session kinds, Session and None.
 */
package com.tortetia.litegames;

public enum SessionType {
    Session, None
}
