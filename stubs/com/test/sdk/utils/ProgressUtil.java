// Stand-in for the 360 sample's progress helper (the sample code is not rebuilt here).
package com.test.sdk.utils;

import android.app.ProgressDialog;

public class ProgressUtil {
	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
