/*
 * Stand-in for the channel login and pay SDK (not the real SDK, and no billing): init succeeds,
 * login gives a guest user with a fresh token, there is no exit screen, and a payment fails
 * unless a test's own call to setPayAnswer(true) says it is paid.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.snowfish.cn.ganga.base.IUtils;

import java.util.UUID;

public class SFOnlineHelper {
	public static final String TAG = "SFOnlineHelper";
	private static SFOnlineLoginListener mLoginListener = null;
	private static boolean mPaid = false;

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		listener.onResponse("success", "");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		mLoginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		mLoginListener.onLoginSuccess(new SFOnlineUser("local", IUtils.getChannelId(activity), "guest", UUID.randomUUID().toString()), customParams);
	}

	/** For tests: the channel logs the user out. */
	public static void logout(Object extra) {
		mLoginListener.onLogout(extra);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	/** For tests only: whether the next payments are paid. */
	public static void setPayAnswer(boolean paid) {
		mPaid = paid;
	}

	public static void pay(Context context, int price, String itemName, int count, String orderId, String callBackUrl, SFOnlinePayResultListener listener) {
		Log.d(TAG, "pay " + price + " " + itemName + " " + count + " " + orderId);
		if (mPaid) {
			listener.onSuccess(orderId);
		} else {
			listener.onFailed(orderId);
		}
	}

	public static void setRoleData(Context context, String roleId, String roleName, String level, String zoneId, String zoneName) {
		Log.d(TAG, "setRoleData " + roleId + " " + roleName + " " + level + " " + zoneId + " " + zoneName);
	}

	public static void setData(Context context, String key, String value) {
		Log.d(TAG, "setData " + key + " " + value);
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}
}
