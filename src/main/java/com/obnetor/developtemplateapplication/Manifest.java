/*
 * Publishes one custom permission name as a string constant inside a nested permission class.
 */
package com.obnetor.developtemplateapplication;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.obnetor.developtemplateapplication.permission.JPUSH_MESSAGE";
  }
}
