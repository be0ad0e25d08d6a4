/*
 * Supplies tile bytes to CityTileCallback by handing each tile index to a TileDataGenerator built
 * from the given tile width and height.
 */
package com.tortetia.litegames;

import com.huawei.riemann.common.api.location.CityTileCallback;

public class CityTileProvider implements CityTileCallback {
    private int tileWidth = 25;
    private int tileHeight = 30;
    private TileDataGenerator generator;

    public CityTileProvider(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        generator = new TileDataGenerator(tileWidth, tileHeight);
    }

    @Override
    public byte[] get(long tileIndex) {
        // Rebuilds the generator from the stored sizes if it is ever null, so get never
        // dereferences null.
        if (generator == null) {
            generator = new TileDataGenerator(tileWidth, tileHeight);
        }
        return generator.getTileData(tileIndex);
    }
}
