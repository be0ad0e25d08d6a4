/*
 * Package-private contract for objects that restyle themselves from a ShapeConfig.
 */
package com.huawei.flexiblelayout;

interface ShapeApplier {

    void apply(StyleConfig.ShapeConfig shapeConfig);
}
