/*
 * Gives Gson the full generic type List<ScanResultInfo>, which erasure would otherwise lose, so a
 * JSON array of scan results can be parsed.
 */
package com.talberel.bluetoothconfigphone.activity;

import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ConfigScanResultListType extends TypeToken<List<ScanResultInfo>> {
    final ConfigActivity activity;
    ConfigScanResultListType(ConfigActivity activity){
        this.activity=activity;
    }
	
}
