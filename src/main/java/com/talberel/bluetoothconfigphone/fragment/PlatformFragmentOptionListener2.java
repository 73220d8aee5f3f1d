package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragmentOptionListener2 implements DialogInterface.OnClickListener {
  PlatformFragmentOptionListener2(PlatformFragment fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final PlatformFragment fragment;
  
  /**
   * which is the tapped row's index, so options must be the same array the dialog lists.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.tvFrame.setText(options[which]);
  }
  
  final String[] options;
}
