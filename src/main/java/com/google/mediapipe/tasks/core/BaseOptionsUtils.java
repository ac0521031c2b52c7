/*
 * Holds a shared default value of zero, set when the class initializes.
 */
package com.google.mediapipe.tasks.core;

import java.nio.charset.StandardCharsets;

public abstract class BaseOptionsUtils {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    "LITERTLM".getBytes(StandardCharsets.UTF_8);
  }
}
