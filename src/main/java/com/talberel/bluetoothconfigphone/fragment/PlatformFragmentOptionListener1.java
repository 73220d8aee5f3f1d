package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragmentOptionListener1 implements DialogInterface.OnClickListener {
  PlatformFragmentOptionListener1(PlatformFragment fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final PlatformFragment fragment;
  
  /**
   * which indexes options directly, so the array must match the items shown in the dialog.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.tvPixel.setText(options[which]);
  }
  
  final String[] options;
}
