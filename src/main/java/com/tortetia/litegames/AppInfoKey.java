/*
 * Immutable key for an app made of package name, signature, version code and target SDK, with
 * equality and hashing over all four fields so it can key hash maps and sets.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.common.base.Objects;

public final class AppInfoKey {
  public final String packageName;
  public final String signature;
  public final int versionCode;
  public final int targetSdk;

  public AppInfoKey(String packageName, String signature, int versionCode, int targetSdk) {
    this.packageName = packageName;
    this.signature = signature;
    this.versionCode = versionCode;
    this.targetSdk = targetSdk;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AppInfoKey)) {
      return false;
    }
    AppInfoKey appInfoKey = (AppInfoKey) o;
    // Objects.equal treats two nulls as equal, so a key with a null package name or signature
    // still matches another key holding the same nulls.
    return versionCode == appInfoKey.versionCode
        && targetSdk == appInfoKey.targetSdk
        && Objects.equal(packageName, appInfoKey.packageName)
        && Objects.equal(signature, appInfoKey.signature);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(packageName, signature, versionCode, targetSdk);
  }
}
