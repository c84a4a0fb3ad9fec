/**
 * Build constants of the com.zenlano.lib module (an Android Gradle build generates this class;
 * the Maven build here has no such step, so the constants the code reads are written out).
 */
package com.zenlano.lib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zenlano.lib";
  public static final String BUILD_TYPE = "release";
  // Production build: SDK debug logs and sandbox environments stay off.
  public static final boolean isNoProd = false;
  // The debug menu entry of the settings screen is hidden in production.
  public static final boolean DEBUG_MENU = false;
}
