package com.fenretec.tshop;

/**
 * A utility class that is used to map the layout for data binding into their data class.
 */
public class BR {
  /**
   * Id 0 is reserved by data binding to mean "all properties changed".
   */
  public static final int _all = 0;
}
