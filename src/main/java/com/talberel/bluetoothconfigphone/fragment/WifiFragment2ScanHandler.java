/*
 * Turns a what-0 message into a call to WifiFragment2.sendWifiConfig. It takes the SSID from the
 * message's network and derives a security level from the fragment's selectedCapabilities.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.os.Message;

import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;

final class WifiFragment2ScanHandler extends MessageHandler {
  WifiFragment2ScanHandler(WifiFragment2 fragment) {
    this.fragment = fragment;
  }
  
  final WifiFragment2 fragment;
  
  @Override public final void processMessage(Message msg) {
    if(msg.what == 0){
      ScanResultInfo selectedWifi = ((ScanResultInfo) msg.obj);
      String ssid = selectedWifi.SSID;
      // The level starts at "1" and only a match changes it. WPA is tested first, so
      // "[WPA2-PSK][WEP]" gives "3"; a string with only WEP gives "2".
      String securityLevel = "1";
      if(fragment.selectedCapabilities.contains("WPA")){
          securityLevel = "3";
      }else if(fragment.selectedCapabilities.contains("WEP")){
          securityLevel = "2";
      }
      WifiFragment2.sendWifiConfig(fragment, ssid, securityLevel);
    }
  }
}
