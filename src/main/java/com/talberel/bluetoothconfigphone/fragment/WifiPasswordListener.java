/*
 * Handles the confirm button of a password dialog for one chosen network. It reads the typed
 * password into the fragment and, if the password is not empty, posts the network to the
 * fragment's handler.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;

final class WifiPasswordListener implements DialogInterface.OnClickListener {
  WifiPasswordListener(WifiFragment fragment, EditText editText, ScanResultInfo info) {
    this.fragment = fragment;
    this.passwordInput = editText;
    this.info = info;
  }
  
  final WifiFragment fragment;
  
  final EditText passwordInput;
  
  final ScanResultInfo info;
  
  @Override public final void onClick(DialogInterface dialog, int which) {
    // The text is not trimmed, and it is stored on the fragment even when empty.
    fragment.password = passwordInput.getText().toString();
    if (!TextUtils.isEmpty(fragment.password)){
      // A what-0 message is the only case WifiScanHandler handles; its obj carries the chosen
      // network.
      Message msg = fragment.handler.obtainMessage();
      msg.obj = info;
      msg.what = 0;
      fragment.handler.sendMessage(msg);
    }else{
       fragment.showToast(fragment.getString(R.string.passwordnotnone));
    }
  }
}
