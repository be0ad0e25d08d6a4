package com.tortetia.litegames;

import java.io.IOException;

/**
 * A linear model ("gblinear"). The model stream holds the feature count, the output group count,
 * then per feature one weight per group, then one bias per group. A missing (NaN) feature adds
 * nothing.
 */
public class LinearBooster implements GradientBooster {
    private static final long serialVersionUID = 1L;

    private int numFeature;

    private int numOutputGroup = 1;

    private float[] weights = new float[0];

    @Override
    public void doBoost(TrainingData trainingData, BoosterConfig boosterConfig, boolean flag) throws IOException {
        int features = boosterConfig.readInt();
        int groups = boosterConfig.readInt();
        weights = boosterConfig.readFloatArray((features + 1) * groups);
        numFeature = features;
        numOutputGroup = groups;
    }

    /**
     * The limit counts trees, which a linear model has none of, so it is not used.
     */
    @Override
    public float[] predict(FeatureMatrix featureMatrix, int limit) {
        float[] result = new float[numOutputGroup];
        for (int g = 0; g < numOutputGroup; g++) {
            float sum = weights[numFeature * numOutputGroup + g];
            for (int i = 0; i < numFeature; i++) {
                float value = featureMatrix.getValue(i);
                if (!Float.isNaN(value)) {
                    sum += value * weights[i * numOutputGroup + g];
                }
            }
            result[g] = sum;
        }
        return result;
    }

    /**
     * A linear prediction is one pass over the features, made on the caller's thread.
     */
    @Override
    public void setNumThreads(int numThreads) {
        if (numThreads > 1) {
            throw new UnsupportedOperationException("the linear booster predicts on one thread");
        }
    }

    /**
     * A linear model holds no trees.
     */
    @Override
    public void setNumTrees(int numTrees) {
        if (numTrees != 0) {
            throw new UnsupportedOperationException("the linear booster holds no trees");
        }
    }
}
