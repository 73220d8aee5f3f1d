package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragment4OptionListener2 implements DialogInterface.OnClickListener {
  PlatformFragment4OptionListener2(PlatformFragment4 fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final PlatformFragment4 fragment;
  
  /**
   * which is the tapped row's index, so options must be the same array the dialog lists.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.frameText.setText(options[which]);
  }
  
  final String[] options;
}
