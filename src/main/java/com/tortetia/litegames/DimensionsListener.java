package com.tortetia.litegames;

public interface DimensionsListener {

    /**
     * Notify changes to dimensions.
     */
    void onDimensionsChanged(int dimensions, int hashCode);
}
