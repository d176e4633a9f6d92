package com.norrera.StarDreamPP;

import android.app.Activity;
import android.os.Bundle;

/**
 * A channel's store SDK adapter. StarDream creates the one its manifest names, sets mainActivity,
 * runs sdkInit and forwards its life cycle, purchases and the back key here.
 */
public abstract class SDKBase {
	/**
	 * Set by StarDream just before sdkInit, so it is still null in the constructor.
	 */
	protected Activity mainActivity;

	public abstract void sdkInit(Bundle savedInstanceState);

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void ExitApp();

	/**
	 * tier arrives as arg1 of JniHelper's IAP message and is passed on unchanged.
	 */
	public abstract void IAP(int tier);
}
