package com.tortetia.litegames;

/**
 * A card list adapter that can tell whether more pages remain to be loaded.
 */
public interface CardAdapterCallback {
    boolean hasNextPage();
}
