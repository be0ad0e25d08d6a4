package com.tortetia.litegames;

/**
 * Callback handed to UpdateCheckApi.loadData for the data it preloads.
 */
public interface DataPreloadCallback {
}
