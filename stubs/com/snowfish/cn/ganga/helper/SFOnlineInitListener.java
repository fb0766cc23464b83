/*
 * Stand-in for the channel login and pay SDK (not the real SDK).
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String result, String desc);
}
