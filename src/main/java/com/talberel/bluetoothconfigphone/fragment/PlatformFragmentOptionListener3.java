package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragmentOptionListener3 implements DialogInterface.OnClickListener {
  PlatformFragmentOptionListener3(PlatformFragment fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final PlatformFragment fragment;
  
  /**
   * which is the chosen row's index; options must be the same array the dialog displays.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.tvRate.setText(options[which]);
  }
  
  final String[] options;
}
