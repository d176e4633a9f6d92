// Stand-in for the 360 sample's token from the game's app server (the server is not rebuilt here).
package com.test.sdk.appserver;

public class TokenInfo {
	private final String accessToken;

	public TokenInfo(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
