/*
 * Keeps four values, SSID, capabilities, level and a connected flag, as public fields with getters
 * and setters; nothing converts or checks them.
 */
package com.talberel.bluetoothconfigphone.entity;

/**
 * 记录wifi管理器中的 ScanResult result字段
 *
 */
public class ScanResultInfo {

    /**
     * SSID
     */
    public String SSID;
    /**
     * 功能描述
     */
    public String capabilities;

    /**
     * With only the default constructor, an unset entry has null strings, level 0 and isConnect
     * false.
     */
    public int level;

    public boolean isConnect;

    public String getCapabilities() {
        return capabilities;
    }

    public int getLevel() {
        return level;
    }

    public String getSSID() {
        return SSID;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSSID(String sSID) {
        SSID = sSID;
    }
}
