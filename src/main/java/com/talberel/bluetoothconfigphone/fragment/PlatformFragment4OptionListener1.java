package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragment4OptionListener1 implements DialogInterface.OnClickListener {
  PlatformFragment4OptionListener1(PlatformFragment4 fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final PlatformFragment4 fragment;
  
  /**
   * which indexes options directly, so the array must match the items shown in the dialog.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.pixelsText.setText(options[which]);
  }
  
  final String[] options;
}
