/*
 * Stand-in for the channel login and pay SDK (not the real SDK).
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object oauth);
	void onLoginFailed(String desc, Object oauth);
	void onLogout(Object extra);
}
