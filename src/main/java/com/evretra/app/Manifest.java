package com.evretra.app;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.evretra.app.permission.C2D_MESSAGE";
  }
}
