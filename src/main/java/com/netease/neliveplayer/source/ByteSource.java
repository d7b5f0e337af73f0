package com.netease.neliveplayer.source;

import java.io.IOException;

/**
 * Represents a byte source.
 */
public interface ByteSource {

  /**
   * Returns the size of the byte data in bytes.
   */
  long size() throws IOException;

  /**
   * Reads len bytes of data to buffer from position.
   */
  int read(long position, byte[] buffer, int offset, int len) throws IOException;

  /**
   * Closes the byte source.
   */
  void close() throws IOException;

}
