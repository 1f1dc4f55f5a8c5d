package com.belsanex.cn.ganga.strings;

/** The tasks' log texts. They are hidden in the game's build and are not restored here. */
public final class EncodedStrings {
  public static final byte[] resumeLog = {};
  public static final byte[] pauseLog = {};
  public static final byte[] destroyLog = {};
  public static final byte[] exitLog = {};
  public static final byte[] payLog = {};
  public static final byte[] chargeLog = {};
}
