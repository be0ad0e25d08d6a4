/*
 * Immutable holder for a crypto service's name, size, parameters and purpose; the short
 * constructor passes no parameters and purpose ANY.
 */
package com.tortetia.litegames;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class CryptoServiceSpec implements org.bouncycastle.crypto.c_2 {

  private final String name;
  private final int size;
  private final Object params;
  private final CryptoServicePurpose purpose;

  public CryptoServiceSpec(String name, int params) {
    this(name, params, null, CryptoServicePurpose.ANY);
  }

  public CryptoServiceSpec(String name, int size, Object params, CryptoServicePurpose purpose) {
    this.name = name;
    this.size = size;
    this.params = params;
    // Purpose has its own argument, so a purpose passed as params is rejected with
    // IllegalArgumentException.
    if (params instanceof CryptoServicePurpose) {
      throw new IllegalArgumentException("params should not be CryptoServicePurpose");
    }
    this.purpose = purpose;
  }

}
