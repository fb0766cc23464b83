/*
 * Stand-in for the channel login and pay SDK (not the real SDK).
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String result);
	void onFailed(String result);
	void onOderNo(String orderNo);
}
