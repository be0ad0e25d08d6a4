package com.huawei.appmarket.support.imagecache.render;

import androidx.palette.graphics.Palette;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders palette swatches by how many pixels they stand for, the largest first, so the dominant
 * color of an image comes first.
 */
public class SwatchComparetor implements Comparator<Palette.Swatch>, Serializable {
    private static final long serialVersionUID = 4379254106913284407L;

    @Override
    public int compare(Palette.Swatch first, Palette.Swatch second) {
        return Integer.compare(second.getPopulation(), first.getPopulation());
    }
}
