/*
 * Copies the option chosen in a list dialog into the fragment's pixels text view.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragment4PixelsListener implements DialogInterface.OnClickListener {
  PlatformFragment4PixelsListener(PlatformFragment4 fragment, String[] items) {
    this.fragment = fragment;
    options = items;
  }
  
  final PlatformFragment4 fragment;
  
  /**
   * The which value must be an index into options, or the array lookup throws.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.pixelsText.setText(options[which]);
  }
  
  final String[] options;
}
