/*
 * Declares the permission name string for this package's C2D_MESSAGE permission as a constant.
 */
package com.hk.bridelor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.hk.bridelor.permission.C2D_MESSAGE";
  }
}
