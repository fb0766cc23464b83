/*
 * Mutable bean mirroring one row of the reports table, with one field per column apart from _id;
 * ReportStore.add copies every getter into a row, so a field left unset is stored as null or 0.
 */
package com.testin.agent.data;

/** One report, as the report store keeps it. */
public class ReportData {
	private String type;
	private String time;
	private String code;
	private String proVersion;
	/**
	 * Holds the app-config JSON as text; the tests parse it and read its pgn key.
	 */
	private String deviceInfo;
	private String machInfo;
	/**
	 * JSON array text; in the tests it is filled for code 10 and left null for codes 11 and 12.
	 */
	private String listJson;
	/**
	 * In the tests it is filled for codes 10 and 11 and null for code 12.
	 */
	private String stackList;
	private String netInfo;
	private String locale;
	private String secret;
	/**
	 * Kept URL-encoded: the tests decode it before comparing, and a space arrives as '+'.
	 */
	private String event;
	private String dataJson;
	private String extra;
	private int status;
	/**
	 * cacheFlag and sendFlag have no setters, so every report is written with both at 0.
	 */
	private int cacheFlag;
	private int sendFlag;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getProVersion() {
		return proVersion;
	}

	public void setProVersion(String proVersion) {
		this.proVersion = proVersion;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getMachInfo() {
		return machInfo;
	}

	public void setMachInfo(String machInfo) {
		this.machInfo = machInfo;
	}

	public String getListJson() {
		return listJson;
	}

	public void setListJson(String listJson) {
		this.listJson = listJson;
	}

	public String getStackList() {
		return stackList;
	}

	public void setStackList(String stackList) {
		this.stackList = stackList;
	}

	public String getNetInfo() {
		return netInfo;
	}

	public void setNetInfo(String netInfo) {
		this.netInfo = netInfo;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCacheFlag() {
		return cacheFlag;
	}

	public int getSendFlag() {
		return sendFlag;
	}
}
