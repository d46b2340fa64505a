package com.google.android.gms.tagmanager.impl;

public final class R {

  private R() {}

  public static final class string {
    private string() {}
    public static int tagmanager_preview_dialog_button = 0x7f0f00fc;
    public static int tagmanager_preview_dialog_message = 0x7f0f00fd;
    public static int tagmanager_preview_dialog_title = 0x7f0f00fe;
  }

}
