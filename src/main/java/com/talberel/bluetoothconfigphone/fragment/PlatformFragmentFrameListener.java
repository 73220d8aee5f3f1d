/*
 * Copies the option chosen in a list dialog into the fragment's tvFrame text view.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragmentFrameListener implements DialogInterface.OnClickListener {
  PlatformFragmentFrameListener(PlatformFragment fragment, String[] items) {
    this.fragment = fragment;
    options = items;
  }
  
  final PlatformFragment fragment;
  
  /**
   * The which value must be an index into options, or the array lookup throws.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.tvFrame.setText(options[which]);
  }
  
  final String[] options;
}
