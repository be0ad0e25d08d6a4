/*
 * doBoost fills the parallel arrays trees and treeGroups from a config stream, and setNumTrees can
 * then lower how many trees predictions use. predict sums the trees either on the caller's thread
 * or by splitting the tree range into chunks on a thread pool that is built on first use. Worker
 * tasks only read the shared arrays and numOutputGroup. setNumThreads throws away a pool whose
 * size no longer matches.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Gradient-boosted trees ("gbtree"). The model stream holds the tree count, the output group
 * count, each tree as the {@link TrainingData}'s factory reads it, then the output group of each
 * tree. A prediction adds up, per output group, the leaf each tree reaches.
 */
public class TreeBooster implements GradientBooster {
    private static final long serialVersionUID = 1L;

    /**
     * trees[i] belongs to output group treeGroups[i], and that group must be below numOutputGroup
     * for sum to index its result.
     */
    protected Measurable[] trees = new Measurable[0];

    protected int[] treeGroups = new int[0];

    protected int numOutputGroup = 1;

    /**
     * How many leading trees a prediction uses by default. doBoost sets it to the full count and
     * setNumTrees clamps it.
     */
    private int numTrees;

    private int numThreads = 1;

    /**
     * Built lazily on the first parallel prediction and kept out of serialized state.
     */
    private transient ExecutorService executor;

    @Override
    public void doBoost(TrainingData trainingData, BoosterConfig boosterConfig, boolean flag) throws IOException {
        // The reads must follow the stream layout: tree count, group count, each tree, then the
        // group array.
        int treeCount = boosterConfig.readInt();
        numOutputGroup = boosterConfig.readInt();
        Measurable[] loaded = new Measurable[treeCount];
        for (int i = 0; i < treeCount; i++) {
            loaded[i] = trainingData.getResponseFactory().handle(boosterConfig);
        }
        treeGroups = boosterConfig.readIntArray(treeCount);
        // trees and numTrees change only after every tree and the group array have been read.
        trees = loaded;
        numTrees = treeCount;
    }

    /**
     * Uses the first limit trees, or {@link #setNumTrees} trees when limit is 0 or more than the
     * model holds.
     */
    @Override
    public float[] predict(FeatureMatrix featureMatrix, int limit) {
        // Example: with 10 trees and numTrees 10, a limit of 4 uses 4 trees, while a limit of 0 or
        // 12 uses all 10.
        int count = Math.min(numTrees, trees.length);
        if (limit > 0 && limit < count) {
            count = limit;
        }
        if (numThreads <= 1 || count < 2) {
            return sum(featureMatrix, 0, count);
        }
        // Ceiling division. Example: count 10 with 4 threads gives chunk 3 and tasks [0,3), [3,6),
        // [6,9), [9,10).
        int chunk = (count + numThreads - 1) / numThreads;
        List<Future<float[]>> parts = new ArrayList<>();
        for (int start = 0; start < count; start += chunk) {
            final int from = start;
            final int to = Math.min(count, start + chunk);
            parts.add(getExecutor().submit(() -> sum(featureMatrix, from, to)));
        }
        // Partial sums are added in task order. Float addition is not associative, so the result
        // can differ in the last bits from a single-thread sum.
        float[] result = new float[numOutputGroup];
        try {
            for (Future<float[]> part : parts) {
                float[] values = part.get();
                for (int g = 0; g < result.length; g++) {
                    result[g] += values[g];
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing as an unchecked exception.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("prediction interrupted", e);
        } catch (ExecutionException e) {
            // Rethrows the exception the worker actually threw, not its wrapper.
            throw new IllegalStateException("prediction failed", e.getCause());
        }
        return result;
    }

    private float[] sum(FeatureMatrix featureMatrix, int from, int to) {
        float[] result = new float[numOutputGroup];
        for (int i = from; i < to; i++) {
            result[treeGroups[i]] += treeOutput(i, featureMatrix);
        }
        return result;
    }

    protected float treeOutput(int index, FeatureMatrix featureMatrix) {
        return trees[index].measure(featureMatrix, 0);
    }

    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // The pool has numThreads daemon threads and an unbounded queue. Because core threads
            // may time out, idle threads end after 60 seconds.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(numThreads, numThreads, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), r -> {
                        Thread t = Executors.defaultThreadFactory().newThread(r);
                        t.setDaemon(true);
                        return t;
                    });
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        return executor;
    }

    /**
     * Predictions split the trees among this many threads; 1 or less predicts on the caller's
     * thread.
     */
    @Override
    public synchronized void setNumThreads(int numThreads) {
        // A changed count shuts the old pool down, letting tasks already queued finish, and the
        // next parallel prediction builds a pool of the new size.
        if (numThreads != this.numThreads && executor != null) {
            executor.shutdown();
            executor = null;
        }
        this.numThreads = numThreads;
    }

    @Override
    public void setNumTrees(int numTrees) {
        // Clamps the value to [0, trees.length]. Example: 50 with 20 trees gives 20, and -3 gives
        // 0. Before doBoost, trees is empty, so the value is 0 until doBoost overwrites it.
        this.numTrees = Math.max(0, Math.min(numTrees, trees.length));
    }
}
