/*
 * A dialog click listener whose onClick does nothing, so the click changes no fragment state.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class WifiCancelListener implements DialogInterface.OnClickListener {
  WifiCancelListener(WifiFragment fragment) {
    this.fragment = fragment;
  }
  
  final WifiFragment fragment;
  
  @Override public final void onClick(DialogInterface dialog, int which) {
  }
}
