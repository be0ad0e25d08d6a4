package com.tortetia.litegames;

class StandardPicColorExtractor extends AbsPicColorExtractor {

    /**
     * Delivers the extracted color unchanged through callback.
     */
    @Override
    protected void onColorExtracted(int color) {
        callback.onResult(color);
    }
}
