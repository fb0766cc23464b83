/*
 * Immutable record of app and device identity, serialised by toJson under short keys; DeviceUtil
 * builds it, and Logger.logRequest prints its JSON.
 */
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The app and the device a report comes from. */
public class AppConfig {
	private String mAppKey;
	private String mChannelId;
	private String mPackageName;
	private String mAppVersion;
	private String mOsVersion;
	private String mModel;
	private String mUdid;

	public AppConfig(String appKey, String channelId, String packageName, String appVersion, String osVersion, String model, String udid) {
		mAppKey = appKey;
		mChannelId = channelId;
		mPackageName = packageName;
		mAppVersion = appVersion;
		mOsVersion = osVersion;
		mModel = model;
		mUdid = udid;
	}

	/**
	 * e.g. package com.x gives {"pgn":"com.x",...}; a null field is left out, because org.json's
	 * put with a null value removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ak", mAppKey);
		json.put("chid", mChannelId);
		json.put("pgn", mPackageName);
		json.put("av", mAppVersion);
		json.put("ov", mOsVersion);
		json.put("mt", mModel);
		json.put("und", mUdid);
		return json;
	}
}
