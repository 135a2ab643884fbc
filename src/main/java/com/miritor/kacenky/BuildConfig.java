package com.miritor.kacenky;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
