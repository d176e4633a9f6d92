// Stand-in for the Downjoy SDK (sign-in and billing are not rebuilt here). Dialogs are not drawn: the
// open dialog's listener is kept in `dialog`, with the payment's money, subject and ext, and a test's
// call to that listener gives the player's or the service's answer. Nothing pays by itself.
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Downjoy {
	private static Downjoy instance;
	public boolean logined;
	public CallbackListener dialog;
	public float money;
	public String subject;
	public String ext;

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	/** The instance made at init, or null after destroy. */
	public static Downjoy getInstance() {
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void openLoginDialog(Activity activity, final CallbackListener listener) {
		dialog = new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle values) {
				logined = true;
				listener.onLoginSuccess(values);
			}

			@Override
			public void onLoginError(DownjoyError error) {
				listener.onLoginError(error);
			}

			@Override
			public void onError(Error error) {
				listener.onError(error);
			}
		};
	}

	public void openPaymentDialog(Context context, float money, String subject, String ext, CallbackListener listener) {
		this.money = money;
		this.subject = subject;
		this.ext = ext;
		dialog = listener;
	}

	public void logout(Context context, CallbackListener listener) {
		logined = false;
		listener.onLogoutSuccess();
	}

	public void pause() {
		Log.d("Downjoy", "pause");
	}

	public void resume(Activity activity) {
		Log.d("Downjoy", "resume");
	}

	public void destroy() {
		instance = null;
	}
}
