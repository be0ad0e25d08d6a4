/*
 * Runnable that renames its thread with its own hashCode so that workers can be told apart. It
 * then runs CardListSource.runWorker for the given manager.
 */
package com.tortetia.litegames;

class TileStoreTask implements Runnable {
    final CardListSource manager;

    TileStoreTask(CardListSource cardListSource) {
        this.manager = cardListSource;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("SDM-TileStoreManager-" + hashCode());
        CardListSource.runWorker(this.manager);
    }
}
