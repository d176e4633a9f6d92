// Stand-in for the Downjoy SDK's helpers (the SDK is not rebuilt here).
package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.downjoy.Downjoy;

public class Util {
	public static void alert(Context context, String text) {
		new AlertDialog.Builder(context).setMessage(text).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isLogined(Context context) {
		Downjoy downjoy = Downjoy.getInstance();
		return downjoy != null && downjoy.logined;
	}
}
