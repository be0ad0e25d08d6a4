package com.tortetia.litegames;

/**
 * Decides whether the quick game entry is enabled; StrategyHolder hands out the one in force.
 */
public interface Strategy {
    boolean isEnabled();
}
