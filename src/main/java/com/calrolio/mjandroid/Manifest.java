/*
 * Empty holder class; its nested permission class declares nothing either.
 */
package com.calrolio.mjandroid;

public final class Manifest {
  public Manifest() {
  }

  public static final class permission {
    public permission() {
    }
  }
}
