// Replacement for Umeng's online parameters (its server can't be had here): the values live in the
// app's SharedPreferences file "umeng_online_params", one string a key.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static final String PREFS = "umeng_online_params";

	/** The value stored under key, "" when there is none. */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
