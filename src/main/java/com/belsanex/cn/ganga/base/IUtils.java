package com.belsanex.cn.ganga.base;

public final class IUtils {
  /** Shows the bytes as hex: hidden texts stay hidden, nothing is decoded here. */
  public static String bytesToString(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      // %02x keeps leading zeros and prints negative bytes unsigned: 10 gives 0a, -1 gives ff.
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }
}
