// Stand-in for the 360 sample's token listener (the sample code is not rebuilt here).
package com.test.sdk.appserver;

public interface TokenInfoListener {
	void onGotTokenInfo(TokenInfo tokenInfo);
}
