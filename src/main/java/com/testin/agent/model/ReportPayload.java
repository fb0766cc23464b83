package com.testin.agent.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The data part of a report body: build() holds the fields set, buildCache() the cached form. */
public class ReportPayload {
	/**
	 * Setting a field again overwrites it, so the last value wins. A null String removes the key.
	 */
	private JSONObject mFields = new JSONObject();

	public void setLocale(String locale) throws JSONException {
		mFields.put("locale", locale);
	}

	public void setSecret(String secret) throws JSONException {
		mFields.put("secret", secret);
	}

	public void setStackList(String stackList) throws JSONException {
		mFields.put("stackList", stackList);
	}

	public void setType(String type) throws JSONException {
		mFields.put("type", type);
	}

	public void setDataList(JSONArray dataList) throws JSONException {
		mFields.put("dataList", dataList);
	}

	public void setListJson(JSONArray listJson) throws JSONException {
		mFields.put("listJson", listJson);
	}

	public void setEvent(String event) throws JSONException {
		mFields.put("event", event);
	}

	public void setStatus(int status) throws JSONException {
		mFields.put("status", status);
	}

	public void setCacheFlag(int cacheFlag) throws JSONException {
		mFields.put("cacheFlag", cacheFlag);
	}

	public void setSendFlag(int sendFlag) throws JSONException {
		mFields.put("sendFlag", sendFlag);
	}

	/** The fields set, without the event. */
	public JSONObject build() throws JSONException {
		// Copies through the text form so the removal below leaves mFields intact for buildCache.
		JSONObject json = new JSONObject(mFields.toString());
		json.remove("event");
		return json;
	}

	/** The fields set, with the event and without the list JSON and the cache flag. */
	public JSONObject buildCache() throws JSONException {
		// Keeps event but drops listJson and cacheFlag. Type, dataList, status and sendFlag appear
		// in both forms.
		JSONObject json = new JSONObject(mFields.toString());
		json.remove("listJson");
		json.remove("cacheFlag");
		return json;
	}
}
