/*
 * One image entry read from the entry list XML: its display name, image file path, and voice and
 * sms flags.
 */
package com.fenredex;

public final class Entry {
  public String name;
  private boolean voiceEnabled;
  private boolean smsEnabled;
  public String filePath;

  public int id;
  public String label;

  /**
   * The voice and sms flags are kept privately and only set here.
   */
  public Entry(String name, String imageFilePath, boolean isVoiceEnabled, boolean isSmsEnabled) {
    this.name = name;
    this.voiceEnabled = isVoiceEnabled;
    this.smsEnabled = isSmsEnabled;
    this.filePath = imageFilePath;
  }
}
