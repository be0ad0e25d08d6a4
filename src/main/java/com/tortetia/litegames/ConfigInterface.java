package com.tortetia.litegames;

/**
 * Configuration type that PlaceholderDelegate stands for; it asks its implementers for nothing.
 */
public interface ConfigInterface {
}
