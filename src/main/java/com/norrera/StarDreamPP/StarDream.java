/*
 * Starts the game: onCreate records this activity in sContext, gives JniHelper the UI-thread
 * handler and the package's version data, then builds the manifest's adapter by reflection and
 * initializes it. Each later override dereferences sdk, which only onCreate sets.
 */
package com.norrera.StarDreamPP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norrera.jni.JniHelper;

import org.openudid.OpenUDID_manager;

/**
 * The launcher activity. It hands its handler to JniHelper, so the native game's calls that need the
 * UI thread arrive here, and it runs the channel adapter named by the manifest's "sdk_adapter"
 * meta-data.
 */
public class StarDream extends Activity {
	public static Context sContext;
	private SDKBase sdk;

	/**
	 * Bound to the main looper, so posts from any thread run on the UI thread; arg1 carries the
	 * purchase tier.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JniHelper.IAP:
				sdk.IAP(msg.arg1);
				break;
			case JniHelper.ExitApp:
				sdk.ExitApp();
				break;
			case JniHelper.ToastMsg:
				Toast.makeText(StarDream.this, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
				break;
			case JniHelper.OpenUrl:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getData().getString("msg"))));
				break;
			case JniHelper.RateMe:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sContext = this;
		super.onCreate(savedInstanceState);
		JniHelper.init(mHandler);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			JniHelper.VersionName = info.versionName;
			JniHelper.VersionCode = info.versionCode;
			JniHelper.PackageName = info.packageName;
			// A simple class name resolved in this class's package, e.g. "SDK_downjoy" gives
			// com.norrera.StarDreamPP.SDK_downjoy; any failure here aborts startup as a
			// RuntimeException.
			String adapter = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("sdk_adapter");
			sdk = (SDKBase) Class.forName(SDKBase.class.getPackage().getName() + "." + adapter)
					.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		OpenUDID_manager.sync(this);
		// Set before sdkInit so the adapter has its activity while it initializes.
		sdk.mainActivity = this;
		sdk.sdkInit(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and becomes the ExitApp message, which leaves the quit decision to the
		// adapter.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(JniHelper.ExitApp);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
