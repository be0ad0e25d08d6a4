package com.huawei.hag.abilitykit.proguard;

/**
 * local ability listener
 *
 */

public interface LocalAbilityListener extends com.huawei.ohos.localability.FormCallback {
}
