/*
 * Holds the SDK version string and a private description text.
 */
package com.wf.sdk;

public class WFVersion {
  public static String SDK_VERSION = "V3.7.33";
  private String SDK_DESC = "V3.7.33 \t广告SDK优化";
}
