package com.tortetia.litegames;

/**
 * The lite games service the interface bus hands out while no other one is registered.
 */
public class DefaultLiteGamesService implements LiteGamesService {
}
