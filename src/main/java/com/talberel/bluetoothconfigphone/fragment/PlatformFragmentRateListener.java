/*
 * Copies the option chosen in a list dialog into the fragment's tvRate text view.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class PlatformFragmentRateListener implements DialogInterface.OnClickListener {
  PlatformFragmentRateListener(PlatformFragment fragment, String[] items) {
    this.fragment = fragment;
    options = items;
  }
  
  final PlatformFragment fragment;
  
  /**
   * The which value must be an index into options, or the array lookup throws.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    fragment.tvRate.setText(options[which]);
  }
  
  final String[] options;
}
