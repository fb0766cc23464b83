/*
 * Stand-in for the cocos2d-x engine's bridge to C++ (not the real engine): the C++ game is not
 * here, so each message for it is written, in order, to the Android log under the tag TAG.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static final String TAG = "Cocos2dxHelper";

	public static void sendMsgToCPlusPlus(String eventType, String eventParam, String eventData) {
		Log.d(TAG, "send " + eventType + " " + eventParam + " " + eventData);
	}

	/** No C++ side answers here: the query is logged and the answer is "". */
	public static String getResultFromCPP(String eventType, String eventParam, String eventData) {
		Log.d(TAG, "get " + eventType + " " + eventParam + " " + eventData);
		return "";
	}
}
