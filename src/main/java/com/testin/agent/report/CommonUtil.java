/*
 * Gathers device facts for reports: a permission check, memory and heap figures, per-thread states
 * and stack traces, the locale, an MD5-hashed ANDROID_ID and the app version name. Every method
 * reads live system state on each call, and nothing is cached.
 */
package com.testin.agent.report;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.testin.agent.core.ErrorReporter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

	public static boolean hasPermission(Context context, String permission) {
		// True only when the caller or this process holds the permission.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Memory and processor figures of the device and of this process. */
	public static JSONObject getMachineInfo(Context context) throws JSONException {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		JSONObject json = new JSONObject();
		json.put("totalMem", memoryInfo.totalMem);
		json.put("availMem", memoryInfo.availMem);
		json.put("lowMemory", memoryInfo.lowMemory);
		json.put("maxHeap", Runtime.getRuntime().maxMemory());
		json.put("freeHeap", Runtime.getRuntime().freeMemory());
		json.put("processors", Runtime.getRuntime().availableProcessors());
		return json;
	}

	/** One {name, state} object for each live thread. */
	public static JSONArray getDataList() throws JSONException {
		JSONArray array = new JSONArray();
		// getAllStackTraces gives a snapshot of the live threads; the order follows the map and is
		// not fixed.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			array.put(new JSONObject().put("name", thread.getName()).put("state", thread.getState().toString()));
		}
		return array;
	}

	/** The stack traces of all live threads as text. */
	public static String getStackList(Context context) {
		StringBuilder builder = new StringBuilder();
		// Output shape: a line with the thread name, then one tab-indented "at" line per frame,
		// e.g. "main" followed by "\tat Foo.bar(Foo.java:3)".
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			builder.append(entry.getKey().getName()).append('\n');
			for (StackTraceElement element : entry.getValue()) {
				builder.append("\tat ").append(element).append('\n');
			}
		}
		return builder.toString();
	}

	public static String getLocale(Context context) {
		// The primary locale in its toString form, e.g. en_US.
		return context.getResources().getConfiguration().locale.toString();
	}

	public static String getUdid(Context context) {
		// Only the digest of the id leaves this method, never the raw value.
		return Md5Util.md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ErrorReporter.report(e);
			return "";
		}
	}
}
