/*
 * Sorts swatches by population, largest first.
 */
package com.tortetia.litegames;

import java.io.Serializable;
import java.util.Comparator;

public class DescendingScoreComparator implements Comparator<ColorPalette.Swatch>, Serializable {

    /**
     * default serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(ColorPalette.Swatch o1, ColorPalette.Swatch o2) {
        // Subtracting o1's population from o2's puts larger populations first; for 50 against 20
        // this gives -30, so the 50 swatch comes earlier.
        return o2.getPopulation() - o1.getPopulation();
    }
}
