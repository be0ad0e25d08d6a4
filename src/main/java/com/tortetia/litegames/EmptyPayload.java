/*
 * A check with id 0 that ignores all input and yields an empty hash.
 */
package com.tortetia.litegames;

public class EmptyPayload extends XzCheck {

  public EmptyPayload() {
    this.checkId = 0;
    this.name = "None";
  }

  @Override
  public void updateRange(byte buf[], int off, int len) {
  }

  @Override
  public byte[] getHash() {
    return new byte[0];
  }
}
