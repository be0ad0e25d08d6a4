/*
 * Loads a tree ensemble from a sequential BoosterConfig reader and scores one tree at a time.
 * readModel must run before measure: it reads a header, then header.treeCount nodes, then as many
 * TreeInfo records, in that fixed order, because the reader is consumed in sequence. measure
 * starts at nodes[treeId] and follows child indices through the same nodes array until it reaches
 * a leaf, then returns that leaf's value.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.Serializable;

public class TreeEnsemble implements Measurable {
    private ModelHeader header;
    private TreeNode[] nodes;
    private TreeInfo[] treeInfos;

    public void readModel(BoosterConfig config) throws IOException {
        this.header = new ModelHeader(config);
        // Both arrays have header.treeCount entries; a negative count from the reader makes the
        // allocation throw NegativeArraySizeException.
        this.nodes = new TreeNode[this.header.treeCount];

        for(int i = 0; i < this.header.treeCount; ++i) {
            this.nodes[i] = new TreeNode(config);
        }

        this.treeInfos = new TreeInfo[this.header.treeCount];

        for(int i = 0; i < this.header.treeCount; ++i) {
            this.treeInfos[i] = new TreeInfo(config);
        }

    }

    @Override
    public float measure(FeatureMatrix data, int treeId) {
        TreeNode node;
        // Each step asks the current node which child index to visit, and the loop ends only at a
        // node whose leftChild is -1, so every child index reached must lie within the nodes
        // array.
        for(node = this.nodes[treeId]; !node.leaf; node = this.nodes[node.nextNodeIndex(data)]) {
        }

        return node.leafValue;
    }

    /**
     * The stream holds four ints and one float per node; the float is the leaf value for a leaf
     * and the split threshold otherwise, and the unused one of the two is set to NaN.
     */
    public static class TreeNode extends NodeBase implements Serializable {
        final int parent;
        final int leftChild;
        final int rightChild;
        final int splitInfo;
        final float leafValue;
        final float splitCondition;
        private final int defaultChild;
        private final int splitFeature;
        final boolean leaf;

        TreeNode(BoosterConfig reader) throws IOException {
            this.parent = reader.readInt();
            this.leftChild = reader.readInt();
            this.rightChild = reader.readInt();
            this.splitInfo = reader.readInt();
            // isLeaf depends only on leftChild, which is already read, so it can be called before
            // the leaf field is assigned.
            boolean leaf = this.isLeaf();
            float value = reader.readFloat();
            if (leaf) {
                this.leafValue = value;
                this.splitCondition = Float.NaN;
            } else {
                this.splitCondition = value;
                this.leafValue = Float.NaN;
            }

            this.defaultChild = this.getDefaultChild();
            this.splitFeature = this.getSplitFeature();
            this.leaf = this.isLeaf();
        }

        public int getDefaultChild() {
            return this.hasDefaultLeft() ? this.leftChild : this.rightChild;
        }

        public boolean hasDefaultLeft() {
            // The top bit of splitInfo marks a left default and the low 31 bits hold the feature
            // index: 0x80000005 gives default left with feature 5, and 0x00000005 gives default
            // right with feature 5.
            return this.splitInfo >>> 31 != 0;
        }

        public int getSplitFeature() {
            return (int)((long)this.splitInfo & 2147483647L);
        }

        public boolean isLeaf() {
            return this.leftChild == -1;
        }

        public int nextNodeIndex(FeatureMatrix data) {
            float featureValue = data.getValue(this.splitFeature);
            // NaN marks a missing feature value
            if (featureValue != featureValue) {
                return this.defaultChild;
            } else {
                // Values below the threshold go left, and equal or greater values go right: with
                // threshold 2.5, a value of 2.4 goes left and 2.5 goes right.
                return featureValue < this.splitCondition ? this.leftChild : this.rightChild;
            }
        }
    }

    static class TreeInfo implements Serializable {
        final float weight;
        final float bias;
        final float scale;
        final int count;

        /**
         * Reads the weight, bias and scale floats, then an int count, in that order.
         */
        TreeInfo(BoosterConfig reader) throws IOException {
            this.weight = reader.readFloat();
            this.bias = reader.readFloat();
            this.scale = reader.readFloat();
            this.count = reader.readInt();
        }
    }

    static class ModelHeader implements Serializable {
        final int numFeatures;
        final int treeCount;
        final int numClasses;
        final int reserved1;
        final int reserved2;
        final int reserved3;
        final int[] featureIndices;

        /**
         * Reads six ints in field order, then the feature indices through readIntArray(31).
         */
        ModelHeader(BoosterConfig reader) throws IOException {
            this.numFeatures = reader.readInt();
            this.treeCount = reader.readInt();
            this.numClasses = reader.readInt();
            this.reserved1 = reader.readInt();
            this.reserved2 = reader.readInt();
            this.reserved3 = reader.readInt();
            this.featureIndices = reader.readIntArray(31);
        }
    }
}
