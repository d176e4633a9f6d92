// Stand-in for the 360 sample's user-info request to the game's app server (the server is not rebuilt
// here): it answers at once with a user whose id and name are made from the access token.
package com.test.sdk.appserver;

import android.content.Context;
import android.util.Log;

public class QihooUserInfoTask {
	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String accessToken, String appKey, QihooUserInfoListener listener) {
		String id = String.valueOf(accessToken.hashCode() & Integer.MAX_VALUE);
		listener.onGotUserInfo(new QihooUserInfo(id, "player" + id));
	}

	/** The answer came at once, so nothing is left pending; the cancel is only logged. */
	public void doCancel() {
		Log.d("QihooUserInfoTask", "doCancel");
	}
}
