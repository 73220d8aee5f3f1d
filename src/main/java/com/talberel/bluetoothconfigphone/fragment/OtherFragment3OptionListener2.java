package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class OtherFragment3OptionListener2 implements DialogInterface.OnClickListener {
  OtherFragment3OptionListener2(OtherFragment3 fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final OtherFragment3 fragment;
  
  /**
   * which indexes options directly, so the array must match the items shown in the dialog.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.frameText.setText(options[which]);
  }
  
  final String[] options;
}
