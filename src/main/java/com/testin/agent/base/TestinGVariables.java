/*
 * Process-wide agent state: a static launch time and record list, plus one lazily made instance
 * holding the app key, channel, HTTPS flag, user name, and the app and session models that
 * DeviceUtil fills in.
 */
package com.testin.agent.base;

import com.testin.agent.model.AppConfig;
import com.testin.agent.model.NameValuePair;
import com.testin.agent.model.SessionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The agent's shared state. */
public class TestinGVariables {
	private static TestinGVariables mInstance = null;

	public static long launchTime = 0;
	public static RecordList recordList = new RecordList();

	public boolean useHttps = false;
	public String appKey = "";
	public String channelId = "";
	public String userName = "";
	private AppConfig mAppConfig = null;
	private SessionInfo mSessionInfo = null;

	public static class RecordList extends ArrayList<NameValuePair> {
		/** One {name: value} object a pair. */
		public JSONArray toJson() throws JSONException {
			// Each pair becomes its own one-key object, e.g. (a,1),(b,2) gives
			// [{"a":"1"},{"b":"2"}]; a repeated name yields two objects rather than one
			// overwritten key.
			JSONArray array = new JSONArray();
			for (NameValuePair pair : this) {
				array.put(new JSONObject().put(pair.getName(), pair.getValue()));
			}
			return array;
		}
	}

	/**
	 * synchronized, so threads racing on the first call still share a single instance.
	 */
	public static synchronized TestinGVariables getInstance() {
		if (mInstance == null) {
			mInstance = new TestinGVariables();
		}
		return mInstance;
	}

	public AppConfig getAppConfig() {
		return mAppConfig;
	}

	public void setAppConfig(AppConfig appConfig) {
		mAppConfig = appConfig;
	}

	public SessionInfo getSessionInfo() {
		return mSessionInfo;
	}

	public void setSessionInfo(SessionInfo sessionInfo) {
		mSessionInfo = sessionInfo;
	}
}
