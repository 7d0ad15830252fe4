/*
 * Exposes the app's custom push-receive permission string as a constant for code.
 */
package com.eldevio.edu;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.eldevio.edu.permission.MIPUSH_RECEIVE";
  }
}
