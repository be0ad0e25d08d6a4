package com.tortetia.litegames;

/**
 * What an AssetLoader hands back for a loaded asset.
 */
public interface LoadResult {
}
