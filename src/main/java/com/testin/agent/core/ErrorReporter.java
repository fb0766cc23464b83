package com.testin.agent.core;

import android.util.Log;

/** Logs the agent's own failures; never throws. */
public class ErrorReporter {
	/**
	 * Only writes a warning to the log, so it can be called from inside the crash handler.
	 */
	public static void report(Exception e) {
		Log.w("TestinAgent", "agent error", e);
	}
}
