// Stand-in for the 360 sample's request to the game's app server (the server is not rebuilt here):
// it trades the authorization code for a token made from that code and answers at once, or answers
// null, as a failed request does, when no app key is given.
package com.test.sdk.appserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TokenInfoTask {
	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	public void doRequest(Context context, String authorizationCode, String appKey, TokenInfoListener listener) {
		listener.onGotTokenInfo(TextUtils.isEmpty(appKey) ? null : new TokenInfo("token_" + authorizationCode));
	}

	/** The answer came at once, so nothing is left pending; the cancel is only logged. */
	public void doCancel() {
		Log.d("TokenInfoTask", "doCancel");
	}
}
