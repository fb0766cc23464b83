/*
 * Builds the app and session models from the context and stores them on the shared
 * TestinGVariables instance, where later report code reads them.
 */
package com.testin.agent.core;

import android.content.Context;
import android.os.Build;

import com.testin.agent.base.TestinGVariables;
import com.testin.agent.model.AppConfig;
import com.testin.agent.model.SessionInfo;
import com.testin.agent.report.CommonUtil;
import com.testin.agent.report.NetworkUtil;

public class DeviceUtil {
	public static void initDeviceInfo(Context context) {
		TestinGVariables variables = TestinGVariables.getInstance();
		// appKey and channelId are read at call time, so init must have set them first or the
		// config keeps the empty defaults.
		variables.setAppConfig(new AppConfig(variables.appKey, variables.channelId, context.getPackageName(),
				CommonUtil.getAppVersion(context), Build.VERSION.RELEASE, Build.MODEL, CommonUtil.getUdid(context)));
	}

	public static void initSessionInfo(Context context) {
		// A snapshot: network type, operator code and connection state stay as read here until
		// this method runs again.
		TestinGVariables.getInstance().setSessionInfo(new SessionInfo(NetworkUtil.getNetworkTypeInfo(context),
				NetworkUtil.getOperatorCode(context), NetworkUtil.isNetworkConnected(context)));
	}
}
