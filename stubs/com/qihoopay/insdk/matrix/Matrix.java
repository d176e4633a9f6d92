// Stand-in for the 360 SDK's entry point (sign-in and billing are not rebuilt here). Nothing answers
// by itself: an opened screen waits until a test's call to answer(...) gives what the screen returns.
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	private static IDispatcherCallback openScreen;

	public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
		callback.onFinished("{\"errno\":0}");
	}

	/** Starts the SDK screen the intent names and keeps its callback until the screen answers. */
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		openScreen = callback;
	}

	public static void destroy(Context context) {
		openScreen = null;
	}

	/** The app key from the manifest's QHOPENSDK_APPKEY meta-data. */
	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A test's call: the open screen returns data (its JSON) to the kept callback and closes. Returns
	 * false when no screen is open.
	 */
	public static boolean answer(String data) {
		IDispatcherCallback callback = openScreen;
		openScreen = null;
		if (callback == null) {
			return false;
		}
		callback.onFinished(data);
		return true;
	}
}
