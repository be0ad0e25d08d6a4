/*
 * Empty abstract class that declares no members of its own.
 */
package com.tortetia.litegames;

public abstract class BaseModel {}
