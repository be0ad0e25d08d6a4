/*
 * Maps the AES version numbers 1 and 2 to enum constants; fromVersion scans every constant and
 * throws ZipException for any other number.
 */
package com.tortetia.litegames;

import net.lingala.zip4j.exception.ZipException;

public enum AesVersion {
  ONE(1),
  TWO(2);

  private int version;

  AesVersion(int version) {
    this.version = version;
  }

  public int getVersion() {
    return this.version;
  }

  public static AesVersion fromVersion(int version) throws ZipException {
    for (AesVersion aesVersion: AesVersion.values()) {
      if (aesVersion.version == version) {
        return aesVersion;
      }
    }
    throw new ZipException("Unsupported Aes version");
  }
}
