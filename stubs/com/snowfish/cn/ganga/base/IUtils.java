/*
 * Stand-in for the channel login and pay SDK (not the real SDK): the stand-in's channel id.
 */
package com.snowfish.cn.ganga.base;

import android.content.Context;

public class IUtils {
	public static final String CHANNEL_ID = "local";

	public static String getChannelId(Context context) {
		return CHANNEL_ID;
	}
}
