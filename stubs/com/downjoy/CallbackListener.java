// Stand-in for the Downjoy SDK's listener (sign-in and billing are not rebuilt here): each callback
// does nothing until overridden.
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onLoginSuccess(Bundle values) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onError(Error error) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}

	public void onPaymentSuccess(String txn) {
	}

	public void onPaymentError(DownjoyError error, String txn) {
	}
}
