/*
 * Runnable subtype that declares no members of its own.
 */
package com.tortetia.litegames;

public interface Job extends Runnable {
}
