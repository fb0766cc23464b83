/*
 * Immutable snapshot of network type, operator code and connected flag, written by toJson under
 * the keys nt, op and con; DeviceUtil.initSessionInfo builds it.
 */
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The network a report is made on. */
public class SessionInfo {
	private String mNetworkType;
	private String mOperatorCode;
	private boolean mConnected;

	public SessionInfo(String networkType, String operatorCode, boolean connected) {
		mNetworkType = networkType;
		mOperatorCode = operatorCode;
		mConnected = connected;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("nt", mNetworkType);
		json.put("op", mOperatorCode);
		json.put("con", mConnected);
		return json;
	}
}
