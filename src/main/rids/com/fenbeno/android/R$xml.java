/*
 * Resource identifiers for the backup rules and data extraction rules XML files.
 */
package com.fenbeno.android;

public final class R$xml {
  public static final int backup_rules = 2131886080;

  public static final int data_extraction_rules = 2131886081;
}
