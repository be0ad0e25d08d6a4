package com.tortetia.litegames;

/**
 * {@link FeatureApi} 的空实现。
 */
public class EmptyCallback implements FeatureApi {
}
