/*
 * Debug logging gated by one static flag, which setLocalDebug sets; logRequest folds a request's
 * type, code, secret, event and app-config JSON into one line.
 */
package com.testin.agent.base;

import android.content.Context;
import android.util.Log;

import com.testin.agent.model.AppConfig;

import org.json.JSONException;

/** The agent's log, written only while local debug is on. */
public class Logger {
	public static final String TAG = "TestinAgent";
	public static boolean isDebug = false;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void logRequest(Context context, int type, int code, String event, String secret, AppConfig appConfig) throws JSONException {
		// appConfig.toJson() runs while the string is built, before the isDebug check, so a null
		// appConfig throws here even with debug off.
		log("request type=" + type + " code=" + code + " secret=" + secret + " app=" + appConfig.toJson() + " event=" + event);
	}
}
