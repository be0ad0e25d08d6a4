/*
 * Callback contract with a single boolean check of whether something is enabled.
 */
package com.tortetia.litegames;

public interface ConditionCheck {
    boolean isEnabled();
}
