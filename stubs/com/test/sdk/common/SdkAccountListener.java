// Stand-in for the 360 sample's login listener (the sample code is not rebuilt here).
package com.test.sdk.common;

public interface SdkAccountListener {
	void onGotAuthorizationCode(String authorizationCode);

	void onGotError(int errCode);
}
