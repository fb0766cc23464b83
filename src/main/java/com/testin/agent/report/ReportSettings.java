/*
 * Reads agent settings from a private preferences file: the device code defaults to "0" and the
 * cache limit to 50 when they are unset.
 */
package com.testin.agent.report;

import android.content.Context;

/** The agent's settings, kept in its shared preferences. */
public class ReportSettings {
	public static final String PREFS_NAME = "testin_agent";

	public static String getDeviceCode(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("deviceCode", "0");
	}

	public static int getCacheLimit(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("cacheLimit", 50);
	}
}
