// Stand-in for the 360 sample's user info from the game's app server (the server is not rebuilt here).
package com.test.sdk.appserver;

import android.text.TextUtils;

public class QihooUserInfo {
	private final String id;
	private final String name;

	public QihooUserInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}
}
