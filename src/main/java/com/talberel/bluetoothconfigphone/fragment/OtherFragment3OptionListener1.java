package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class OtherFragment3OptionListener1 implements DialogInterface.OnClickListener {
  OtherFragment3OptionListener1(OtherFragment3 fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final OtherFragment3 fragment;
  
  /**
   * which is the tapped row's index, so options must be the same array the dialog lists.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.pixelsText.setText(options[which]);
  }
  
  final String[] options;
}
