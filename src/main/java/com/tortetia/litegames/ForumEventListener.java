package com.tortetia.litegames;

/**
 * Declares no methods of its own and only names MarkerInterface3.
 */
public interface ForumEventListener extends MarkerInterface3 {}
