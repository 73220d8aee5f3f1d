/*
 * Carries six string values as public fields, each with a getter and setter, all set together by
 * the only constructor.
 */
package com.talberel.bluetoothconfigphone.entity;

/**
 * 蓝牙配置信息 实体类
 */
public class ConfigInfo {

    /**
     * The fields are public, so code can change them without the setters, and the setters add no
     * checks.
     */
    public String wifiConfig;

    public String ssid;
    public String password;
    public String wifiType;
    public String platformConfig;

    public String fileContent;

    public String getFileContent() {
        return fileContent;
    }

    public String getPassword() {
        return password;
    }

    public String getPlatformConfig() {
        return platformConfig;
    }

    public String getSsid() {
        return ssid;
    }

    public String getWifiConfig() {
        return wifiConfig;
    }

    public String getWifiType() {
        return wifiType;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatformConfig(String platformConfig) {
        this.platformConfig = platformConfig;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWifiConfig(String wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    public void setWifiType(String wifiType) {
        this.wifiType = wifiType;
    }

    /**
     * The only constructor takes all six values in field order: wifiConfig, ssid, password,
     * wifiType, platformConfig, fileContent. There is no no-argument form, and null may be passed
     * for any value.
     */
    public ConfigInfo(String wifiConfig, String ssid, String password, String wifiType, String platformConfig,
            String fileContent) {
        super();
        this.wifiConfig = wifiConfig;
        this.ssid = ssid;
        this.password = password;
        this.wifiType = wifiType;
        this.platformConfig = platformConfig;
        this.fileContent = fileContent;
    }

}
