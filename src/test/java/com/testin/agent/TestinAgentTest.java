/*
 * Robolectric test of the crash path: a thread dies with an exception, and the test checks the
 * report row that was written and that the previously installed default handler still receives the
 * exception.
 */
package com.testin.agent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.testin.agent.data.ReportStore;
import com.testin.agent.report.Md5Util;
import com.testin.agent.report.ReportSettings;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proj.unions.game.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class TestinAgentTest {

	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// Set before setup, so a handler installed during setup finds this one as the existing
		// handler; the list then shows whether the exception was passed on.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			Context context = RuntimeEnvironment.getApplication();
			int before = new ReportStore(context).count();
			Thread crasher = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "crasher");
			crasher.start();
			// join waits for the thread to end, including its uncaught-exception handling, before
			// anything is asserted.
			crasher.join();
			assertEquals(1, handedOn.size());
			assertEquals(before + 1, new ReportStore(context).count());
			String trace = Log.getStackTraceString(handedOn.get(0));
			Cursor row = new ReportStore(context).getReadableDatabase().rawQuery(
					"SELECT code, event, secret, extra FROM reports ORDER BY _id DESC LIMIT 1", null);
			row.moveToFirst();
			// The code column holds the device code from preferences, not the crash code.
			assertEquals(ReportSettings.getDeviceCode(context), row.getString(0));
			// event and secret are stored URL-encoded, so they are decoded before comparing.
			assertEquals(trace, URLDecoder.decode(row.getString(1), "utf-8"));
			assertEquals(Md5Util.md5(trace), URLDecoder.decode(row.getString(2), "utf-8"));
			// extra holds the crashing thread's name.
			assertEquals("crasher", row.getString(3));
			row.close();
		} finally {
			// Restores the JVM-wide handler so later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
