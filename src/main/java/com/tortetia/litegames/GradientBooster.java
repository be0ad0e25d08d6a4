/*
 * Declares the contract for serializable boosters that train from training data with a config and
 * predict floats from a feature matrix, with a nested factory choosing the implementation by model
 * type.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.Serializable;

public interface GradientBooster extends Serializable {

    public static class GbmFactory {
        /**
         * Matching is case-sensitive on "gbtree", "gblinear" and "dart". Any other string,
         * including null, throws IllegalArgumentException, for example "null is not supported
         * model."
         */
        public static GradientBooster create(String modelType) {
            if ("gbtree".equals(modelType)) {
                return new TreeBooster();
            }
            if ("gblinear".equals(modelType)) {
                return new LinearBooster();
            }
            if ("dart".equals(modelType)) {
                return new DartBooster();
            }
            throw new IllegalArgumentException(modelType + " is not supported model.");
        }
    }

    void doBoost(TrainingData trainingData, BoosterConfig boosterConfig, boolean flag) throws IOException;

    float[] predict(FeatureMatrix featureMatrix, int limit);

    void setNumThreads(int numThreads);

    void setNumTrees(int numTrees);
}
