// Stand-in for the Riemann location engine's CityTileCallback: gives the engine the map tile data
// of a tile index.
package com.huawei.riemann.common.api.location;

public interface CityTileCallback {
    byte[] get(long tileIndex);
}
