package proj.unions.general;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import proj.core.GameApplication;

public class SuperTools {
	private static SuperTools mInstance = null;
	private Activity mCurActivity = null;

	/**
	 * Created on first use.
	 */
	public static SuperTools getInstance() {
		if (mInstance == null) {
			mInstance = new SuperTools();
		}
		return mInstance;
	}

	/**
	 * The callback runs on the main thread after delayMillis, whichever thread posts it. It
	 * receives "SuperTools", 0 and null.
	 */
	public static void delayAction(long delayMillis, final OnMyCallBack callBack) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callBack.onReceive("SuperTools", 0, null);
			}
		}, delayMillis);
	}

	/**
	 * null until setCurActivity runs; releaseGameRes needs it set.
	 */
	public Activity getCurActivity() {
		return mCurActivity;
	}

	public void setCurActivity(Activity activity) {
		mCurActivity = activity;
	}

	public int getWidth() {
		// Current display size in pixels, so it follows rotation.
		return GameApplication.Instance().getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return GameApplication.Instance().getResources().getDisplayMetrics().heightPixels;
	}

	/** Maps an x of the 1280x720 design onto the screen. */
	public int _tw(int value) {
		// Example: 640 on a 1920-wide screen gives 640 * 1920 / 1280 = 960. Multiplying first
		// means rounding happens only once, at the division.
		return value * getWidth() / 1280;
	}

	/** Maps a y of the 1280x720 design onto the screen. */
	public int _th(int value) {
		// Example: 360 on a 1080-high screen gives 360 * 1080 / 720 = 540.
		return value * getHeight() / 720;
	}

	/** Ends the game: the activity finishes and the process is ended. */
	public void releaseGameRes() {
		// finish only requests the close, and the kill follows at once, so the activity's
		// onDestroy and any pending work may never run.
		mCurActivity.finish();
		Process.killProcess(Process.myPid());
	}

	/** The app's writable folder, where the game keeps its resources. */
	public String getAPKPath() {
		// Ends with a slash so a name can be appended directly.
		return GameApplication.Instance().getFilesDir().getAbsolutePath() + "/";
	}

	/** The text of a file in getAPKPath(), "" when it is absent. */
	public String readLocalFile(String name) {
		File file = new File(getAPKPath(), name);
		if (!file.exists()) {
			return "";
		}
		try {
			// java.nio.file exists only from API level 26 on. A read failure also gives "", so ""
			// does not tell an absent file from an empty or unreadable one.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) GameApplication.Instance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// null when no network is active. Reading it needs ACCESS_NETWORK_STATE.
		return manager.getActiveNetworkInfo();
	}

	/** ConnectivityManager's type of the active network, -1 without one. */
	public int getPhoneNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		// For example ConnectivityManager.TYPE_WIFI or TYPE_MOBILE.
		return info == null ? -1 : info.getType();
	}

	public boolean getPhoneIsConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getModel() {
		return Build.MODEL;
	}

	/** The device id, or ANDROID_ID where the permission or the platform refuses it. */
	public String getIMEI() {
		Context context = GameApplication.Instance();
		String imei = null;
		try {
			// Without READ_PHONE_STATE, getDeviceId throws SecurityException. It is logged here,
			// and the ANDROID_ID below is used instead.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (RuntimeException e) {
			L.d("getIMEI refused: " + e);
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never null: "" when both sources give nothing.
		return imei == null ? "" : imei;
	}

	private PackageInfo getPackageInfo() {
		try {
			Context context = GameApplication.Instance();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}

	public int getVersionCode() {
		// The package info is read fresh on each call.
		return getPackageInfo().versionCode;
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}
}
