package com.tortetia.litegames;

import java.io.IOException;

/**
 * Trees with dropout ("dart"): the tree model is followed by one weight per tree, and each
 * tree's leaf value is scaled by its weight.
 */
public class DartBooster extends TreeBooster {
    private static final long serialVersionUID = 1L;

    private float[] weights = new float[0];

    @Override
    public void doBoost(TrainingData trainingData, BoosterConfig boosterConfig, boolean flag) throws IOException {
        super.doBoost(trainingData, boosterConfig, flag);
        weights = boosterConfig.readFloatArray(trees.length);
    }

    @Override
    protected float treeOutput(int index, FeatureMatrix featureMatrix) {
        return weights[index] * super.treeOutput(index, featureMatrix);
    }
}
