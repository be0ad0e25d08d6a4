/*
 * A `FeatureToggle` that reports its feature as off on every call.
 */
package com.tortetia.litegames

/**
 * 功能标识：禁用
 */
internal class DisabledFeatureFlag : FeatureToggle {

    override fun isEnabled(): Boolean {
        return false
    }
}
