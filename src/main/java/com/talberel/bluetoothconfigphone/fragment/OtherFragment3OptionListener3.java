package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class OtherFragment3OptionListener3 implements DialogInterface.OnClickListener {
  OtherFragment3OptionListener3(OtherFragment3 fragment, String[] ss) {
    this.fragment = fragment;
    options = ss;
  }
  
  final OtherFragment3 fragment;
  
  /**
   * which is the chosen row's index; options must be the same array the dialog displays.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.rateText.setText(options[which]);
  }
  
  final String[] options;
}
