/*
 * Robolectric tests of report building and its helpers: which fields are filled for each code, the
 * data, cache, auth and base JSON, the cache limit, MD5 output and the network readings. The tests
 * share the application context, the preferences file and the TestinGVariables singleton, so a
 * test that changes shared state restores it, as the HTTPS check does.
 */
package com.testin.agent.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.testin.agent.base.TestinGVariables;
import com.testin.agent.data.ReportData;
import com.testin.agent.data.ReportStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReportBuilderTest {
	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void buildReportFillsTheFieldsByCode() throws Exception {
		// A fixed launch time lets the tm entry in the record list be compared exactly.
		TestinGVariables.launchTime = 1234;
		// In seconds, because the report time is compared to within one second.
		long now = System.currentTimeMillis() / 1000;
		// Code 10 is the case that fills both the list JSON and the stack list.
		ReportData report = ReportBuilder.buildReport(context, 1, 10, "e v", "s", "x");
		assertEquals("1", report.getType());
		assertTrue(Math.abs(Long.parseLong(report.getTime()) - now) <= 1);
		assertEquals("5.1", report.getProVersion());
		assertEquals(context.getPackageName(), new JSONObject(report.getDeviceInfo()).getString("pgn"));
		assertTrue(new JSONObject(report.getNetInfo()).has("con"));
		assertEquals(context.getResources().getConfiguration().locale.toString(), report.getLocale());
		// The event is URL-encoded, so the space in "e v" becomes '+'.
		assertEquals("e+v", report.getEvent());
		assertEquals("x", report.getExtra());
		assertEquals(0, report.getStatus());
		assertEquals(ReportSettings.getDeviceCode(context), report.getCode());
		// dataJson is an array: item 0 has une, and item 1 holds a list whose first entry carries
		// the launch time as tm.
		JSONArray data = new JSONArray(report.getDataJson());
		assertTrue(data.getJSONObject(0).has("une"));
		assertEquals("1234", data.getJSONObject(1).getJSONArray("list").getJSONObject(0).getString("tm"));
		assertTrue(new JSONArray(report.getListJson()).length() > 0);
		assertTrue(report.getStackList().contains(Thread.currentThread().getName()));
		// Code 11 keeps the stack list but leaves the list JSON null.
		ReportData stackOnly = ReportBuilder.buildReport(context, 1, 11, "e", "s", "x");
		assertNull(stackOnly.getListJson());
		assertFalse(stackOnly.getStackList().isEmpty());
		// Code 12 leaves both null.
		ReportData neither = ReportBuilder.buildReport(context, 1, 12, "e", "s", "x");
		assertNull(neither.getListJson());
		assertNull(neither.getStackList());
	}

	@Test
	public void nullEventLeavesTheLaterFieldsUnset() {
		// With a null event, secret and code are still set, code stays the 12 passed in, and
		// event, dataJson and extra stay null.
		ReportData report = ReportBuilder.buildReport(context, 1, 12, null, "s", "x");
		assertEquals("s", report.getSecret());
		assertEquals("12", report.getCode());
		assertNull(report.getEvent());
		assertNull(report.getDataJson());
		assertNull(report.getExtra());
	}

	@Test
	public void dataAndCacheJsonDecodeTheReport() throws Exception {
		// The event and secret contain characters that URL encoding changes, so the checks show
		// that the JSON builders decode them.
		ReportData report = ReportBuilder.buildReport(context, 1, 10, "a b&c", "s/t", "x");
		// The data JSON nests device, machine and network JSON under dei, mach and nwt, and puts
		// the payload under data without its event.
		JSONObject json = new JSONObject(ReportBuilder.buildDataJson(report));
		assertEquals("5.1", json.getString("pro"));
		assertEquals(context.getPackageName(), json.getJSONObject("dei").getString("pgn"));
		assertTrue(json.getJSONObject("mach").has("processors"));
		assertTrue(json.getJSONObject("nwt").has("con"));
		JSONObject data = json.getJSONObject("data");
		assertEquals("s/t", data.getString("secret"));
		assertTrue(data.has("listJson"));
		assertFalse(data.has("event"));
		// The cache form keeps the event but drops listJson and cacheFlag, matching
		// ReportPayload.buildCache.
		JSONObject cache = new JSONObject(ReportBuilder.buildCacheJson(report)).getJSONObject("data");
		assertEquals("a b&c", cache.getString("event"));
		assertFalse(cache.has("listJson") || cache.has("cacheFlag"));
		// With broken machine JSON the build still returns: dei survives, while mach and the data
		// part are missing.
		report.setMachInfo("{broken");
		JSONObject partial = new JSONObject(ReportBuilder.buildDataJson(report));
		assertTrue(partial.has("dei"));
		assertFalse(partial.has("mach") || partial.has("data"));
	}

	@Test
	public void authAndBaseJsonHoldTheirKeys() throws Exception {
		// Sets the singleton's key and channel, which the auth and base JSON read.
		TestinGVariables.getInstance().appKey = "key";
		TestinGVariables.getInstance().channelId = "7";
		JSONObject auth = new JSONObject(ReportBuilder.buildAuthJson("token"));
		// Joined with spaces to check four keys at once: ak from the singleton, ty 0, pro 5.1, and
		// ac from the argument.
		assertEquals("key 0 5.1 token", auth.getString("ak") + " " + auth.getString("ty") + " " + auth.getString("pro") + " " + auth.getString("ac"));
		assertTrue(auth.has("tm"));
		JSONObject base = new JSONObject(ReportBuilder.buildBaseJson(context));
		// Expects av 1.0, on 1, sv 1.7.4, and chid 7 from the channel set above.
		assertEquals("1.0 1 1.7.4 7", base.getString("av") + " " + base.getString("on") + " " + base.getString("sv") + " " + base.getString("chid"));
		assertEquals(context.getPackageName(), base.getString("pgn"));
		// These keys are checked only for presence, since their values depend on the device and
		// the clock.
		for (String key : new String[] { "und", "ov", "mt", "tm" }) {
			assertTrue(key, base.has(key));
		}
	}

	@Test
	public void cacheIsFullOnceTheStoreHoldsTheLimit() {
		// With the limit set to 2, the first check reports room, the second reports full, and the
		// table then holds 2 rows.
		context.getSharedPreferences(ReportSettings.PREFS_NAME, 0).edit().putInt("cacheLimit", 2).commit();
		ReportData report = ReportBuilder.buildReport(context, 1, 12, "e", "s", "x");
		assertFalse(ReportBuilder.isCacheFull(context, report));
		assertTrue(ReportBuilder.isCacheFull(context, report));
		assertEquals(2, new ReportStore(context).count());
	}

	@Test
	public void md5GivesLowercaseHex() {
		// The digest comes back as 32 lowercase hex characters.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
	}

	@Test
	public void networkUtilReadsTheNetwork() {
		// The plain scheme with port 80 by default; the useHttps flag switches to https and port
		// 443.
		assertEquals("http://report-server.example:80/p", NetworkUtil.buildUrl("/p"));
		TestinGVariables.getInstance().useHttps = true;
		try {
			assertEquals("https://report-server.example:443/p", NetworkUtil.buildUrl("/p"));
		} finally {
			// Reset in finally because the flag lives on the shared singleton.
			TestinGVariables.getInstance().useHttps = false;
		}
		// An empty operator string maps to "0".
		shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperator("");
		assertEquals("0", NetworkUtil.getOperatorCode(context));
		shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperator("46001");
		assertEquals("46001", NetworkUtil.getOperatorCode(context));

		ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
		// Robolectric's default active network counts as connected.
		assertTrue(NetworkUtil.isNetworkConnected(context));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		connectivity.setActiveNetworkInfo(wifi);
		// The network type needs ACCESS_NETWORK_STATE; the permission is denied again at the end
		// to show the empty result.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// The format is type/subtype: Wi-Fi gives 1/0, and mobile with subtype 13 gives 0/13.
		assertEquals("1/0", NetworkUtil.getNetworkTypeInfo(context));
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
		assertEquals("0/13", NetworkUtil.getNetworkTypeInfo(context));
		// No active network gives an empty string.
		connectivity.setActiveNetworkInfo(null);
		assertEquals("", NetworkUtil.getNetworkTypeInfo(context));
		// With no networks at all, isNetworkConnected becomes false.
		connectivity.clearAllNetworks();
		assertFalse(NetworkUtil.isNetworkConnected(context));
		connectivity.setActiveNetworkInfo(wifi);
		shadowOf(context).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		assertEquals("", NetworkUtil.getNetworkTypeInfo(context));
	}
}
