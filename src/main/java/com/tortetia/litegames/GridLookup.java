package com.tortetia.litegames;

/**
 * Interface for accessing data in a two dimensional grid.
 */
public interface GridLookup {
    /**
     * Get the data at the specified location in the grid.
     * @param x The x position of the data to retrieve.
     * @param y The y position of the data to retrieve.
     * @return The data cell in the grid.
     */
    Object get(int x, int y);
}
