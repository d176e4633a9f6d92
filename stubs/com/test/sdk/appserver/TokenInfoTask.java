// Stand-in for the 360 sample's request to the game's app server (the server is not rebuilt here):
// it trades the authorization code for a token made from that code and answers at once.
package com.test.sdk.appserver;

import android.content.Context;
import android.util.Log;

public class TokenInfoTask {
	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	public void doRequest(Context context, String authorizationCode, String appKey, TokenInfoListener listener) {
		listener.onGotTokenInfo(new TokenInfo("token_" + authorizationCode));
	}

	/** The answer came at once, so nothing is left pending; the cancel is only logged. */
	public void doCancel() {
		Log.d("TokenInfoTask", "doCancel");
	}
}
