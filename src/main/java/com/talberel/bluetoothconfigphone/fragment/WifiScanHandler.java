/*
 * Turns a what-0 message into a JSON config and passes it to the fragment's scanListener. It
 * combines the message's SSID, the fragment's password and a security level taken from the
 * fragment's capabilities.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.os.Message;

import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;
import com.google.gson.Gson;

final class WifiScanHandler extends MessageHandler {
  WifiScanHandler(WifiFragment fragment) {
    this.fragment = fragment;
  }
  
  final WifiFragment fragment;
  
  @Override public final void processMessage(Message msg) {
    if(msg.what == 0){
      ScanResultInfo selectedWifi = ((ScanResultInfo) msg.obj);
      String ssid = selectedWifi.SSID;
      // "1" is the default; WPA is tested before WEP, so a string containing both gives "3".
      String securityLevel = "1";
      if(fragment.capabilities.contains("WPA")){
          securityLevel = "3";
      }else if(fragment.capabilities.contains("WEP")){
          securityLevel = "2";
      }
      // The last two fields are empty strings; Gson serialises the whole object.
      ConfigInfo info = new ConfigInfo("wifiConfig",ssid,fragment.password,securityLevel,"","");
      // With no listener set, the config is built but never sent.
      if(fragment.scanListener != null){
        fragment.scanListener.sendConfig(new Gson().toJson(info));
      }
    }
  }
}
