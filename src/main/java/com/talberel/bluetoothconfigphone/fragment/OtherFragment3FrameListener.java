/*
 * Copies the option chosen in a list dialog into the fragment's frame text view.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class OtherFragment3FrameListener implements DialogInterface.OnClickListener {
  OtherFragment3FrameListener(OtherFragment3 fragment, String[] items) {
    this.fragment = fragment;
    options = items;
  }
  
  final OtherFragment3 fragment;
  
  /**
   * The which value must be an index into options, or the array lookup throws.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.frameText.setText(options[which]);
  }
  
  final String[] options;
}
