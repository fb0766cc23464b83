package com.testin.agent;

import android.content.Context;
import android.util.Log;

import com.testin.agent.base.Logger;
import com.testin.agent.base.TestinGVariables;
import com.testin.agent.core.ErrorReporter;
import com.testin.agent.data.ReportData;
import com.testin.agent.report.Md5Util;
import com.testin.agent.report.ReportBuilder;

/**
 * The crash-report agent: after init, an uncaught exception is built into a report and kept in
 * the report store, then handed on to the handler that was there before.
 */
public class TestinAgent {
	public static final int TYPE_CRASH = 1;
	public static final int CODE_CRASH = 10;
	private static Context mContext = null;
	private static Thread.UncaughtExceptionHandler mPreviousHandler = null;

	/**
	 * Records the crash, then hands the same thread and throwable to the earlier handler. A
	 * failure while building or saving the report is only logged, so the earlier handler is still
	 * reached.
	 */
	private static class CrashHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				String trace = Log.getStackTraceString(ex);
				ReportData report = ReportBuilder.buildReport(mContext, TYPE_CRASH, CODE_CRASH, trace, Md5Util.md5(trace), thread.getName());
				ReportBuilder.saveReport(mContext, report);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
			// With no earlier handler, nothing more happens here once the report is saved.
			if (mPreviousHandler != null) {
				mPreviousHandler.uncaughtException(thread, ex);
			}
		}
	}

	public static void init(Context context, String appKey, String channelId) {
		// Keeps the application context rather than the caller's, so the static field never holds
		// an activity.
		mContext = context.getApplicationContext();
		TestinGVariables.getInstance().appKey = appKey;
		TestinGVariables.getInstance().channelId = channelId;
		TestinGVariables.launchTime = System.currentTimeMillis();
		// A second init keeps the one handler, so a crash is reported once.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof CrashHandler)) {
			// The earlier handler is captured only on the first install. Otherwise a second init
			// would capture CrashHandler itself and chain to it.
			mPreviousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}
	}

	/**
	 * Switches Logger output on or off for the whole process.
	 */
	public static void setLocalDebug(boolean isDebug) {
		Logger.isDebug = isDebug;
	}
}
