/*
 * Stand-in for the channel login and pay SDK (not the real SDK): a logged-in user.
 */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private String productCode;
	private String channelId;
	private String channelUserId;
	private String token;

	public SFOnlineUser(String productCode, String channelId, String channelUserId, String token) {
		this.productCode = productCode;
		this.channelId = channelId;
		this.channelUserId = channelUserId;
		this.token = token;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "SFOnlineUser[" + productCode + "," + channelId + "," + channelUserId + "," + token + "]";
	}
}
