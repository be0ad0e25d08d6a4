/*
 * Single-method contract that turns a BoosterConfig into a Measurable and may throw IOException.
 */
package com.tortetia.litegames;

import java.io.IOException;

/**
 * 回应 工厂
 *
 */
public interface ResponseFactory {
    Measurable handle(BoosterConfig config) throws IOException;
}
