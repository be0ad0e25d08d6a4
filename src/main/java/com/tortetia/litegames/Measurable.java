/*
 * Serializable contract that yields a float measure for one attribute of a FeatureMatrix.
 */
package com.tortetia.litegames;

import java.io.Serializable;

public interface Measurable extends Serializable {

    float measure(FeatureMatrix data, int attributeId);
}
