package com.tortetia.litegames;

/**
 * An asset that a ResourceIndex finds by alias or by key.
 */
public interface ResourceAsset {
}
