/*
 * Holds the running Application in a static field set by onCreate, null before then; exit finishes
 * StarDream's recorded activity, if any, then kills this process.
 */
package com.norrera.StarDreamPP;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

public class MyApplication extends Application {
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Finishes the game's activity and ends the process.
	 */
	public void exit() {
		if (StarDream.sContext != null) {
			((Activity) StarDream.sContext).finish();
		}
		Process.killProcess(Process.myPid());
	}
}
