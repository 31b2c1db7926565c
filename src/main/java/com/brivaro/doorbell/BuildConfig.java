package com.brivaro.doorbell;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
