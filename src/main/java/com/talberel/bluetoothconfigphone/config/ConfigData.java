/*
 * Holds one configuration record as fifteen string fields, each with a plain getter and setter.
 * ConfigSaxHandler fills it from XML and ConfigFileManager writes it back, with one element per
 * field named after the field.
 */
package com.talberel.bluetoothconfigphone.config;

/**
 * Every field starts null and nothing here checks or converts values, so numeric-looking ones such
 * as port or width stay text: a port read as "8080" is stored and written back as "8080". Fields
 * have package access.
 */
public final class ConfigData {
	/** IP/域名 1*/
	String ip;
	/** 端口值 1*/
	String port;
	/** IP/域名 2*/
	String ip2;
	/** 端口值 2*/
	String port2;
	/** IP/域名 3*/
	String ip3;
	/** 端口值 3*/
	String port3;
	/** 抓拍系数*/
	String device;
	/** 抓拍分辨率*/
	String width;
	/** 抓拍分辨率*/
	String height;
	/** 抓拍帧率*/
	String frame;
	/** 抓拍方式*/
	String rate;
	/** 是否进行人脸识别*/
	String people;
	/** 是否进行车牌识别*/
	String car;
	/** 是否上传录像*/
	String vedio;
	/** 是否虚拟车检*/
	String cartest;
	/**
	 * Getters return the stored reference; a field missing from the loaded file stays null.
	 */
	public final String getIp() {
		return ip;
	}
	/**
	 * Setters store null or empty strings unchanged.
	 */
	public final void setIp(String ip) {
		this.ip = ip;
	}
	public final String getPort() {
		return port;
	}
	public final void setPort(String port) {
		this.port = port;
	}
	public final String getIp2() {
		return ip2;
	}
	public final void setIp2(String ip2) {
		this.ip2 = ip2;
	}
	public final String getPort2() {
		return port2;
	}
	public final void setPort2(String port2) {
		this.port2 = port2;
	}
	public final String getIp3() {
		return ip3;
	}
	public final void setIp3(String ip3) {
		this.ip3 = ip3;
	}
	public final String getPort3() {
		return port3;
	}
	public final void setPort3(String port3) {
		this.port3 = port3;
	}
	public final String getDevice() {
		return device;
	}
	public final void setDevice(String device) {
		this.device = device;
	}
	public final String getWidth() {
		return width;
	}
	public final void setWidth(String width) {
		this.width = width;
	}
	public final String getHeight() {
		return height;
	}
	public final void setHeight(String height) {
		this.height = height;
	}
	public final String getFrame() {
		return frame;
	}
	public final void setFrame(String frame) {
		this.frame = frame;
	}
	public final String getRate() {
		return rate;
	}
	public final void setRate(String rate) {
		this.rate = rate;
	}
	public final String getPeople() {
		return people;
	}
	public final void setPeople(String people) {
		this.people = people;
	}
	public final String getCar() {
		return car;
	}
	public final void setCar(String car) {
		this.car = car;
	}
	public final String getVedio() {
		return vedio;
	}
	public final void setVedio(String vedio) {
		this.vedio = vedio;
	}
	public final String getCartest() {
		return cartest;
	}
	public final void setCartest(String cartest) {
		this.cartest = cartest;
	}
}
