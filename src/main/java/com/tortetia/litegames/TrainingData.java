package com.tortetia.litegames;

/**
 * What a booster is loaded with besides the model stream: the factory that reads each tree.
 * By default trees are read as {@link TreeEnsemble}s.
 */
public class TrainingData {
    private final ResponseFactory responseFactory;

    public TrainingData() {
        this(config -> {
            TreeEnsemble tree = new TreeEnsemble();
            tree.readModel(config);
            return tree;
        });
    }

    public TrainingData(ResponseFactory responseFactory) {
        this.responseFactory = responseFactory;
    }

    public ResponseFactory getResponseFactory() {
        return responseFactory;
    }
}
