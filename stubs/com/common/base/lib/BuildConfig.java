/*
 * Stand-in for the BuildConfig of the app's common base library (com.common.base.lib): that library
 * is not served; a release build, so DEBUG is false.
 */
package com.common.base.lib;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
