/*
 * Holds compile-time constants for the release build of the runtime library: the debug switch,
 * package name, build type, flavor and version values.
 */
package com.yy.webgame.runtime.none;

/**
 *  Fields from build type: release
 */
public final class RuntimeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIB_PACKAGE = "com.yy.yyrt.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 368;
  public static final String VERSION_NAME = "3.1.25";
}
