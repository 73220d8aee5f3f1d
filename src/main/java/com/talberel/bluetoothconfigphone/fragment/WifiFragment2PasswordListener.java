/*
 * Receives the password dialog's buttons for one chosen network. Cancel closes the dialog. Confirm
 * stores the password on the fragment and, if it is not empty, sends the network to the fragment's
 * handler.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;
import com.talberel.bluetoothconfigphone.widget.WifiDialogListener;

final class WifiFragment2PasswordListener implements WifiDialogListener {
  WifiFragment2PasswordListener(WifiFragment2 fragment, ScanResultInfo info) {
    this.fragment = fragment;
    this.info = info;
  }
  
  final WifiFragment2 fragment;
  
  final ScanResultInfo info;
  
  @Override
    public void onCancel() {
        // The dialog is dismissed only while it is showing.
        if(fragment.passwordDialog.isShowing()){
            fragment.passwordDialog.dismiss();
        }
    }
  
    @Override
    public void onConfirm(String result) {
        // The password is stored even when it is empty. An empty password leaves the dialog open
        // and shows a toast instead.
        fragment.password = result;
        if (!TextUtils.isEmpty(fragment.password)){
            // The message carries what 0 with the chosen network, which is the only case
            // WifiFragment2ScanHandler acts on.
            Message msg = fragment.handler.obtainMessage();
            msg.obj = info;
            msg.what = 0;
            fragment.handler.sendMessage(msg);
            if(fragment.passwordDialog.isShowing()){
                fragment.passwordDialog.dismiss();
            }
        }else{
             fragment.showToast(fragment.getString(R.string.passwordnotnone));
        }
    }
}
