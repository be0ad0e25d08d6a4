/*
 * Compresses written bytes with a raw (nowrap) Deflater at the chosen level and passes each
 * compressed chunk to the parent stream's write. finish must run last: it flushes the remaining
 * data, frees the deflater with end, then finishes the parent.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.util.zip.Deflater;

class DeflaterStream extends OutputStreamBase {

  protected Deflater deflater;
  private byte[] buffer;

  public DeflaterStream(CipherOutputStream<?> options, CompressionLevel compressionLevel, final int bufferSize) {
    super(options);
    this.deflater = new Deflater(compressionLevel.getLevel(), true);
    this.buffer = new byte[bufferSize];
  }

  private void drainDeflater() throws IOException {
    int length = deflater.deflate(buffer, 0, buffer.length);
    if (length > 0) {
      super.write(buffer, 0, length);
    }
  }

  @Override
  public void finish() throws IOException {
    if (!deflater.finished()) {
      deflater.finish();
      while (!deflater.finished()) {
        drainDeflater();
      }
    }

    deflater.end();
    super.finish();
  }

  @Override
  public void write(int b) throws IOException {
    byte[] buff = new byte[1];
    buff[0] = (byte) b;

    write(buff, 0, 1);
  }

  @Override
  public void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    deflater.setInput(b, off, len);

    // Drains output until the deflater asks for more input, so the caller's bytes have been handed
    // over before write returns.
    while (!deflater.needsInput()) {
      drainDeflater();
    }
  }
}
