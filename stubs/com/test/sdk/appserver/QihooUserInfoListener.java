// Stand-in for the 360 sample's user-info listener (the sample code is not rebuilt here).
package com.test.sdk.appserver;

public interface QihooUserInfoListener {
	void onGotUserInfo(QihooUserInfo userInfo);
}
